/*
 * Holds the SDK's process-wide state in static fields and checks it at start-up. An app either
 * extends this Application, whose onCreate passes the subclass's getSecrets() to initSdk, or calls
 * initSdk directly. initSdk stores the context, checks a manifest meta-data stamp, builds an RSA
 * private key from two decimal strings and loads device identifiers. Every other getter reads the
 * stored context, so it returns null or fails until initSdk has run. The typeface, version code
 * and app size are computed on first use and then cached.
 */
package net.melsafen.jhub;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.annotation.Keep;
import android.util.Log;

import com.android.billingclient.util.MarketIntentFactorySDK;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateKeySpec;

import net.melsafen.jhub.listener.StepListener;
import net.melsafen.jhub.util.CommonUtils;

public abstract class CharkhoneSdkApp extends Application {
    public static String logTag = "CharkhoneSdkApp";
    public static RSAPrivateKey privateKey;
    public static Typeface typeface;

    private static Context appContext;
    private static Integer versionCode;
    private static Long appSize;
    private static String platform = "android";
    private static StepListener stepListener;
    private static Boolean fullscreen;
    private static Integer contentIconId;

    /**
     * Before initSdk this only logs and still returns null, so callers such as hasPermission or
     * getTypeface then fail with a NullPointerException.
     */
    public static Context getContext() {
        if (appContext == null)
            Log.e(logTag, "You must initialize CharkhoneSdkApp first. Make sure your Application class extends CharkhoneSdkApp or call initSdk directly.");

        return appContext;
    }

    /**
     * The first string is the RSA modulus and the second the private exponent, both base 10 after
     * trimming; for example " 3233 " parses to 3233. A null string, a non-digit character or a
     * spec the RSA factory rejects all end in this RuntimeException, so initSdk throws and the
     * previous key stays in place.
     */
    private static RSAPrivateKey buildPrivateKey(String modulusText, String exponentText) {
        try {
            BigInteger modulus = new BigInteger(modulusText.trim());
            BigInteger exponent = new BigInteger(exponentText.trim());
            RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(modulus, exponent);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            throw new RuntimeException("Could not parse secret keys. Secret key items should contain numeric characters only.", e);
        }
    }

    private static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Check if a specific permission is available to use for this application.
     *
     * @param permName the name of the permission
     * @return true if permission is available
     */
    public static boolean hasPermission(String permName) {
        // The check goes through the stored context, so it needs initSdk to have run first.
        return (getContext().checkCallingOrSelfPermission(permName) == PackageManager.PERMISSION_GRANTED);
    }

    public static Boolean getFullscreen() {
        return fullscreen;
    }

    public static Integer getContentIconId() {
        return contentIconId;
    }

    public static StepListener getStepListener() {
        return stepListener;
    }

    public static int getSdkVersion() {
        return 1000502;
    }

    public static Typeface getTypeface() {
        // The font is loaded from the app's assets only while the public field is null, so
        // assigning that field beforehand overrides it. There is no synchronization, so concurrent
        // first calls may each load the font.
        if (typeface == null)
            typeface = Typeface.createFromAsset(getContext().getAssets(), "font/IRANSans_Light.ttf");
        return typeface;
    }

    /** The SDK version the store sees as the market version of each request. */
    public static Integer getMarketVersion() {
        return getSdkVersion();
    }

    /** The client half of the "client" header: this SDK build. */
    public static Long getClientId() {
        return (long) getSdkVersion();
    }

    /** The version half of the "client" header: the host app's version code. */
    public static Integer getClientVersion() {
        return getVersionCode();
    }

    public static Integer getVersionCode() {
        // The value is cached only after a successful lookup. On failure the exception is logged,
        // null is returned, and the next call tries again.
        if (versionCode == null) {
            try {
                versionCode = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_META_DATA).versionCode;
            } catch (Exception e) {
                Log.e(logTag, "unable to get application size", e);
            }
        }
        return versionCode;
    }

    public static Long getAppSize() {
        if (appSize == null) {
            appSize = CommonUtils.getAppSize(getContext());
        }
        return appSize;
    }

    @Keep
    public static void initSdk(Context context, String[] secrets) {
        // The context is stored before any check, so it stays set even when the stamp or the
        // secrets are rejected below. loadIdentifiers at the end reads it back through getContext.
        setContext(context);

        // The manifest meta-data value must equal exactly 502. A missing entry (null), -1 or any
        // other number stops start-up.
        Integer stamp = CommonUtils.getMetaDataInt(context, "net.melsafen.jhub.charkhune.sdk.VERSION");
        if (stamp == null || stamp == -1 || !stamp.equals(502))
            throw new IllegalArgumentException("SDK version must be set in AndroidManifest.xml correctly!");

        // Exactly two entries are required; null, one entry or three entries all throw before any
        // key is built.
        if (secrets != null && secrets.length == 2) {
            privateKey = buildPrivateKey(secrets[0], secrets[1]);
        } else {
            throw new IllegalArgumentException("secrets parameter must be an numeric array of length 2.");
        }

        DeviceHeaders.loadIdentifiers();
    }

    @Deprecated
    @Keep
    public static void initSdk(Context context, String[] secrets, Integer contentIconId) {
        initSdk(context, secrets);
        setContentIconId(contentIconId);
    }

    @Keep
    public static void initSdk(Context context, String[] secrets, final StepListener stepListener) {
        initSdk(context, secrets);
        setStepListener(stepListener);
    }

    @Deprecated
    @Keep
    public static void initSdk(Context context, String[] secrets, boolean useFromSDK) {
        initSdk(context, secrets);
        // This runs only if the base call above did not throw. PluginInitialization routes its
        // boolean argument through here.
        MarketIntentFactorySDK.setForceToUseSDK(useFromSDK);
    }

    @Deprecated
    @Keep
    public static void initSdk(Context context, String[] secrets, boolean useFromSDK, Integer contentIconId) {
        initSdk(context, secrets, useFromSDK);
        setContentIconId(contentIconId);
    }

    @Keep
    public static void setContentIconId(Integer contentIconId) {
        CharkhoneSdkApp.contentIconId = contentIconId;
    }

    @Keep
    public static void setFullscreen(Boolean fullscreen) {
        CharkhoneSdkApp.fullscreen = fullscreen;
    }

    @Keep
    public static void setPlatform(String platform) {
        CharkhoneSdkApp.platform = platform;
    }

    @Keep
    public static void setStepListener(StepListener stepListener) {
        CharkhoneSdkApp.stepListener = stepListener;
    }

    /**
     * Must return the two decimal key strings that onCreate hands to initSdk; any other array
     * length makes start-up throw.
     */
    @Keep
    public abstract String[] getSecrets();

    @Override
    public void onCreate() {
        super.onCreate();

        // This runs after super.onCreate(), so the Application itself becomes the stored context.
        initSdk(this, getSecrets());
    }
}
