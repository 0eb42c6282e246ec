/*
 * Offers static helpers for view styling, list lookup, toasts and display strings. The price,
 * credit, size and duration helpers all pass their text through convertToPersianNumeric. Before
 * that conversion they build ASCII digits with Locale.US formatting, so each digit can be mapped
 * through a fixed ten-entry table. addThousandSeparator and appendStrings are the building blocks
 * that the formatting helpers combine.
 */
package ir.bradeza.chaargoosh.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.model.BaseModel;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class CommonUtil {

    // Looks up an item by id, relying on BaseModel equality
    public static <T> T findInList(List<? extends BaseModel> list, int itemCode) {
        // A probe that carries only the id is built so that indexOf can match it against real
        // items. The list is scanned twice, and an empty list or a missing id returns null. The
        // unchecked cast means a wrong T fails with ClassCastException only at the caller's
        // assignment.
        BaseModel model = new BaseModel(itemCode);
        if (list.indexOf(model) != -1){
            return (T)list.get(list.indexOf(model));
        } else {
            return null;
        }
    }

    public static void changeTabsFont(TabLayout tabLayout, Typeface typeface) {

        // Assumes the TabLayout's first child is a ViewGroup holding one ViewGroup per tab. A
        // different layout throws ClassCastException. Only direct TextView children of each tab
        // are restyled.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(typeface, Typeface.NORMAL);
                }
            }
        }
    }

    public static String getCreditString(Context context, long credit){
        // For example, a credit of 1234567 becomes 1,234,567 with each digit mapped to the Persian
        // set. The result is the credit label, " : ", the number, and the currency word.
        return context.getString(R.string.credit) + " : " + convertToPersianNumeric(addThousandSeparator(credit)) + " " + context.getString(R.string.tooman);
    }

    public static String getPriceTooman(Context context, long price) {
        // Zero is shown as the "free" string instead of a number. Any other value, including a
        // negative one, is formatted with separators and the currency word.
        if (price == 0) {
            return context.getString(R.string.free);
        }
        return convertToPersianNumeric(addThousandSeparator(price)) + " " + context.getString(R.string.tooman);
    }

    public static String generateAlbumSubtitleForList(Album album, String tracksLabel) {
        // Empty or null category and artist names are dropped by appendStrings, so the track count
        // may stand alone.
        return appendStrings(album.getCategoryName(),
                album.getArtistName(),
                convertToPersianNumeric(album.getNumOfTracks()) + " " + tracksLabel);
    }

    /**
     * Joins the non-blank arguments with " | ". For example, ("Pop", null, " ", "12 tracks") gives
     * "Pop | 12 tracks". Kept strings are not trimmed. No arguments, or all blank ones, give an
     * empty string.
     */
    public static String appendStrings(String... strings) {
        StringBuilder result = new StringBuilder();
        boolean firstAppend = true;
        for (String string : strings) {
            if (string == null || string.trim().isEmpty()) {
                continue;
            }
            if (!firstAppend) {
                result.append(" | ");
            }
            result.append(string);
            firstAppend = false;
        }
        return result.toString();
    }

    public static String getFileSizeString(Context context, long byteSize) {
        // Divides by 1,000,000 (decimal megabytes) and keeps one decimal place, so 2,500,000 bytes
        // gives "2.5" plus the unit. No locale is passed, so the decimal mark follows the device
        // default.
        return convertToPersianNumeric(String.format("%.1f %s", (float) byteSize / 1000000, context.getString(R.string.megabyte)));
    }

    public static String getDurationString(Context context, int duration) {
        // Splits the value into quotient and remainder by 60, padding the remainder to two digits.
        // For example, 125 gives "2:05". Locale.US keeps the digits ASCII until they are
        // converted.
        return convertToPersianNumeric(String.format(Locale.US, "%d:%02d", duration / 60, duration % 60)) + " " + context.getString(R.string.minutes);
    }

    public static String getShortDurationString(Context context, int duration) {
        // Same split as getDurationString, but without the unit suffix, for compact displays.
        return convertToPersianNumeric(String.format(Locale.US, "%d:%02d", duration / 60, duration % 60));
    }

    public static void showNetworkError(Context context) {
        showToast(context, R.string.network_error);
    }

    public static void showToast(Context context, int messageResId) {
        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Character.isDigit accepts any Unicode decimal digit, and getNumericValue turns it into 0-9.
     * Table position i therefore holds the replacement for digit i. All other characters, such as
     * commas and colons, are copied unchanged, and a null input throws.
     */
    public static String convertToPersianNumeric(String str) {
        char numbers[] = new char[]{'\u06F0', '\u06F1', '\u06F2', '\u06F3', '\u06F4', '\u06F5', '\u06F6', '\u06F7', '\u06F8', '\u06F9'};
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                result.append(numbers[Character.getNumericValue(str.charAt(i))]);
            } else {
                result.append(str.charAt(i));
            }
        }
        return result.toString();
    }

    private static String convertToPersianNumeric(long number) {
        // Converts the number to its ASCII decimal string first, so a negative value keeps its
        // minus sign.
        return convertToPersianNumeric(Long.toString(number));
    }

    public static String addThousandSeparator(long number) {
        // The US locale gives ASCII digits with comma grouping. For example, 1500 becomes "1,500",
        // ready for digit conversion.
        return NumberFormat.getNumberInstance(Locale.US).format(number);
    }

    public static boolean isPackageExisted(String targetPackage, Context context) {
        // Scans every installed application with flags 0 and compares package names exactly. The
        // method returns true on the first match and false if none match.
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(targetPackage))return true;
        }
        return false;
    }
}
