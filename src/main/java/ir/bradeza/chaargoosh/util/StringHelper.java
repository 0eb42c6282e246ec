package ir.bradeza.chaargoosh.util;

public class StringHelper {
    /**
     * Text longer than maxLength is cut to maxLength characters, the last of them replaced by
     * "…".
     */
    public static String cutWithEtc(String text, int maxLength) {
        if (text == null || text.length() <= maxLength)
            return text;
        return text.substring(0, maxLength - 1) + "…";
    }
}
