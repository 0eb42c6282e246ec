/*
 * Joins strings with a delimiter, skipping null and blank items so no delimiter is doubled or
 * leading; e.g. (", ", "a", null, " ", "b") gives "a, b".
 */
package com.sollero.commonutils;

public class Utils {
    public static String appendStrings(String delimeter, String... items) {
        StringBuilder builder = new StringBuilder();
        boolean firstRecord = true;
        for (String item : items) {
            if (item != null && !item.trim().isEmpty()) {
                if (!firstRecord) {
                    builder.append(delimeter);
                }
                builder.append(item);
                firstRecord = false;
            }
        }
        return builder.toString();
    }
}
