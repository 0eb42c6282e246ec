package net.melsafen.jhub.util;

import java.io.InputStream;
import java.util.Properties;

import net.melsafen.jhub.CharkhoneSdkApp;

/**
 * Reads one key of a properties file in the app's assets; a missing file or key gives null.
 */
public class PropertyUtils {

    public static String getProperty(String fileName, String key) {
        try {
            InputStream in = CharkhoneSdkApp.getContext().getAssets().open(fileName);
            try {
                Properties properties = new Properties();
                properties.load(in);
                return properties.getProperty(key);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
