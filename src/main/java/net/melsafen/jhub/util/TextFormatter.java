package net.melsafen.jhub.util;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import net.melsafen.jhub.CharkhoneSdkApp;

/**
 * Text shown in the purchase screen (digits in Persian form) and the device identifiers the
 * request headers carry.
 */
public class TextFormatter {
    private static final char[] PERSIAN_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    /** "0935 123" gives "۰۹۳۵ ۱۲۳"; null gives "". */
    public static String format(String text) {
        if (text == null)
            return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray())
            sb.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS[c - '0'] : c);
        return sb.toString();
    }

    /** The telephony device id, or null without the permission or a phone. */
    @SuppressWarnings("deprecation")
    public static String getImei() {
        if (!CharkhoneSdkApp.hasPermission(Manifest.permission.READ_PHONE_STATE))
            return null;
        try {
            TelephonyManager tm = (TelephonyManager) CharkhoneSdkApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /** A stable stand-in for a missing IMEI, made from the Android id. */
    public static String getFallbackImei() {
        String androidId = Settings.Secure.getString(CharkhoneSdkApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return "AID" + (androidId != null ? androidId : "0");
    }

    public static String getSystemProperty(String key, String defValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
}
