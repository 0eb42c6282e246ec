/*
 * Holds the server base address in static fields backed by preferences. setHost saves a non-null
 * value and clears the cached base URL, so the next getBaseUrl reads the saved value back, or a
 * built-in default if nothing was saved.
 */
package net.melsafen.jhub.jstore.host;

import net.melsafen.jhub.util.PrefsUtils;

public class HostConfig {

    private static String host;
    private static String baseUrl;

    /**
     * Returns only what setHost stored in this process; it is null until then and is not read from
     * preferences.
     */
    public static String getHost() {
        return host;
    }

    public static void setHost(String newHost) {
        if (newHost != null) {
            host = newHost;
            PrefsUtils.putString("PREFS_HOST_HTTPS", newHost);
            baseUrl = null;
        }
    }

    public static String getBaseUrl() {
        if (baseUrl == null) {
            baseUrl = PrefsUtils.getString("PREFS_HOST_HTTPS", "https://mobi.appstore.example/");
        }

        return baseUrl;
    }

    public static String getHttpBaseUrl() {
        return getBaseUrl().replaceFirst("https", "http");
    }
}
