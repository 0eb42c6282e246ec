package net.melsafen.jhub.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.melsafen.jhub.view.CHSDKButton;

/**
 * Colours of the purchase screen: a light root, dark titles and values, grey details, and the
 * buttons' backgrounds and text colours by state.
 */
public class ViewStyler {
    private static final int TITLE_COLOR = Color.parseColor("#212121");
    private static final int VALUE_COLOR = Color.parseColor("#0d47a1");
    private static final int DETAIL_COLOR = Color.parseColor("#757575");

    public static void styleRoot(View root) {
        String bg = PropertyUtils.getProperty("params.properties", "bg.color");
        root.setBackgroundColor(bg != null ? Color.parseColor(bg) : Color.WHITE);
    }

    public static void styleTitleText(TextView... views) {
        setColor(TITLE_COLOR, views);
    }

    public static void styleValueText(TextView... views) {
        setColor(VALUE_COLOR, views);
    }

    public static void styleDetailText(TextView... views) {
        setColor(DETAIL_COLOR, views);
    }

    /** Pressed is the colour darkened by a fifth; disabled is light grey. */
    public static void setButtonColor(List<CHSDKButton> buttons, int color) {
        int pressed = Color.rgb(Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
        for (CHSDKButton button : buttons)
            button.applyBackground(color, pressed, Color.parseColor("#e0e0e0"));
    }

    public static void setButtonTextColors(List<CHSDKButton> buttons, int normalColor, int disabledColor) {
        for (CHSDKButton button : buttons)
            button.applyTextColor(normalColor, disabledColor);
    }

    private static void setColor(int color, TextView... views) {
        for (TextView view : views)
            if (view != null)
                view.setTextColor(color);
    }
}
