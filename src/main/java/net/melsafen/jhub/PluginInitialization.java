/*
 * Static wrappers let plugin hosts start the SDK by packing two key strings into the array that
 * initSdk expects. The Activity passed in becomes the stored context.
 */
package net.melsafen.jhub;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

/**
 * Entry points for initializing the SDK from plugins.
 */

@Keep
public class PluginInitialization {

    public static void initSDK(Activity activity, String key1, String key2) {
        CharkhoneSdkApp.initSdk(activity, new String[]{key1, key2});
    }

    /**
     * The boolean goes to the overload that forwards it to
     * MarketIntentFactorySDK.setForceToUseSDK.
     */
    public static void initSDK(Activity activity, String key1, String key2, boolean useFromSDK) {
        CharkhoneSdkApp.initSdk(activity, new String[]{key1, key2}, useFromSDK);
    }

    public static void initSDK(Activity activity, String key1, String key2, String platform) {
        // The platform is recorded before initialization, so it stays set even if initSdk then
        // throws.
        CharkhoneSdkApp.setPlatform(platform);
        CharkhoneSdkApp.initSdk(activity, new String[]{key1, key2});
    }

    public static void initSDK(Activity activity, String key1, String key2, boolean useFromSDK, String platform) {
        CharkhoneSdkApp.setPlatform(platform);
        CharkhoneSdkApp.initSdk(activity, new String[]{key1, key2}, useFromSDK);
    }

    public static void initReactSdk(Context context, String[] secrets, boolean useFromSDK) {
        CharkhoneSdkApp.setPlatform("react");
        CharkhoneSdkApp.initSdk(context, secrets, useFromSDK);
    }
}
