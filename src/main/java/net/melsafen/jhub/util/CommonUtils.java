package net.melsafen.jhub.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Locale;

import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonSuccess;

public class CommonUtils {

    /** Size in bytes of the installed package file, or null when it cannot be read. */
    public static Long getAppSize(Context context) {
        try {
            return new File(context.getApplicationInfo().sourceDir).length();
        } catch (Exception e) {
            return null;
        }
    }

    /** An integer meta-data value of the application; null when absent, -1 when not a number. */
    public static Integer getMetaDataInt(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(name))
                return null;
            Object value = info.metaData.get(name);
            if (value instanceof Integer)
                return (Integer) value;
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return -1;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The cost in rials with thousands separators and Persian digits, e.g. "۵,۰۰۰ ریال". */
    public static CharSequence formatPrice(Context context, SonContent content) {
        long cost = content.getCost() != null ? content.getCost() : 0;
        return TextFormatter.format(String.format(Locale.US, "%,d", cost)) + " ریال";
    }

    /** Iranian mobile numbers: 09xxxxxxxxx, optionally written with +98, 0098 or 98 instead of 0. */
    public static boolean isValidMobile(String number) {
        return number != null && number.matches("^(\\+98|0098|98|0)9\\d{9}$");
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The server's own text when it sent one, else a message naming the error code. */
    public static String getErrorMessage(Context context, SonSuccess result) {
        if (result.getErrorDetail() != null && !result.getErrorDetail().isEmpty())
            return result.getErrorDetail();
        Integer code = result.getErrorCode();
        if (code != null && (code == 98 || code == 460 || code == 461))
            return "ارتباط با سرور برقرار نشد (" + code + ")";
        return "خطا در انجام عملیات (" + code + ")";
    }
}
