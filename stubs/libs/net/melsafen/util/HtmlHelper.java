// Stand-in for an outside helper library that no registry serves: HTML text to styled text on
// every API level (the flags are those of Html.fromHtml, e.g. 63 = FROM_HTML_MODE_COMPACT).
package net.melsafen.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;

public class HtmlHelper {

    @SuppressWarnings("deprecation")
    public static CharSequence fromHtml(Context context, String html, int flags) {
        if (html == null)
            return "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, flags);
        return Html.fromHtml(html);
    }
}
