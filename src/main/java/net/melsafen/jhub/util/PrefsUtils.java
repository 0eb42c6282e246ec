/*
 * Reads and writes strings and longs in a private SharedPreferences file named after the SDK
 * package, opening it on every call through CharkhoneSdkApp.getContext().
 */
package net.melsafen.jhub.util;

import android.content.Context;
import android.content.SharedPreferences;

import net.melsafen.jhub.CharkhoneSdkApp;

/**
 * The SDK's own preferences file, reached through the context that initSdk stored.
 */
public class PrefsUtils {
    private static final String PREFS_NAME = "net.melsafen.jhub";

    private static SharedPreferences prefs() {
        return CharkhoneSdkApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a getString that
        // follows already sees the value.
        prefs().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
