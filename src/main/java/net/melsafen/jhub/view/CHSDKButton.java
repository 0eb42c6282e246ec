/*
 * Button that draws its label in the app-wide typeface from CharkhoneSdkApp, bold when the layout
 * sets android:textStyle to bold, and can be given rounded, state-dependent colors at runtime.
 * Each constructor that receives attributes calls readTextStyle before applyTypeface, because
 * applyTypeface reads the stored value. After construction, callers use applyTextColor and
 * applyBackground. applyBackground chooses a ripple, a plain state list or nothing according to
 * the API level, and every shape it builds comes from createRoundedShape.
 */
package net.melsafen.jhub.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.inappsdk.R;

public class CHSDKButton extends Button {

    /**
     * Raw android:textStyle string from the layout XML. It is null when the view is built in code
     * or the attribute is absent, and only applyTypeface reads it.
     */
    private String textStyle;

    public CHSDKButton(Context context) {
        super(context);
        applyTypeface();
    }

    public CHSDKButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTextStyle(context, attrs);
        applyTypeface();
    }

    public CHSDKButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readTextStyle(context, attrs);
        applyTypeface();
    }

    /**
     * Builds a single-color fill whose eight corner radii (an x and a y radius for each of the
     * four corners) all equal CH_SDK_buttonRadius. The int cast truncates the dimension to whole
     * pixels, so 6.75px becomes 6.
     */
    private ShapeDrawable createRoundedShape(int color) {
        ShapeDrawable shaper = new ShapeDrawable();
        float radii[] = new float[8];
        for (int i = 0; i <= 7; i++)
            radii[i] = (int) this.getResources().getDimension(
                    R.dimen.CH_SDK_buttonRadius);

        // Passing null for the inset and inner radii gives a solid rounded rectangle rather than a
        // frame.
        shaper.setShape(new RoundRectShape(radii, null, null));
        shaper.getPaint().setColor(color);
        return shaper;
    }

    /**
     * An exact string match means a combined value such as bold|italic, which arrives as "0x3",
     * falls to the regular face. Only plain bold gets Typeface.BOLD.
     */
    private void applyTypeface() {
        // "0x1" is the bold value of android:textStyle
        if (textStyle != null && textStyle.equals("0x1")) {
            setTypeface(CharkhoneSdkApp.getTypeface(), Typeface.BOLD);
        } else {
            setTypeface(CharkhoneSdkApp.getTypeface());
        }
    }

    private void readTextStyle(Context context, AttributeSet attrs) {
        textStyle = attrs.getAttributeValue(
                "http://schemas.android.com/apk/res/android", "textStyle");
    }

    /**
     * ColorStateList uses the first entry whose state set matches. An enabled button gets
     * normalColor, a view that is neither enabled nor state_active gets disabledColor, and the
     * empty set catches anything left.
     */
    private ColorStateList createTextColorList(int normalColor,
            int disabledColor) {
        return new ColorStateList(new int[][] {
                new int[] { android.R.attr.state_enabled }, // enabled
                new int[] { -android.R.attr.state_active }, // not active
                new int[] {} // default
        }, new int[] { normalColor, disabledColor, normalColor });
    }

    private StateListDrawable createStateBackground(int normalColor,
            int pressedColor, int disabledColor) {

        StateListDrawable states = new StateListDrawable();

        // StateListDrawable picks the first matching entry, so this order matters. Pressed,
        // focused and activated come before state_enabled; otherwise an enabled button being
        // pressed would match state_enabled and never show pressedColor.
        states.addState(new int[] { android.R.attr.state_pressed },
                createRoundedShape(pressedColor));
        states.addState(new int[] { android.R.attr.state_focused },
                createRoundedShape(pressedColor));
        states.addState(new int[] { android.R.attr.state_activated },
                createRoundedShape(pressedColor));
        states.addState(new int[] { android.R.attr.state_enabled },
                createRoundedShape(normalColor));
        states.addState(new int[] { -android.R.attr.state_active },
                createRoundedShape(disabledColor));
        // The empty state set is the fallback when no earlier entry matches.
        states.addState(new int[] {}, createRoundedShape(normalColor));

        // Cross-fades for 100 ms when the drawable switches between state shapes.
        states.setEnterFadeDuration(100);
        states.setExitFadeDuration(100);

        return states;
    }

    /**
     * Color of the ripple itself: pressedColor while pressed, focused or activated, and
     * normalColor otherwise.
     */
    private ColorStateList createPressedColorList(int normalColor,
            int pressedColor) {
        return new ColorStateList(new int[][] {
                new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_focused },
                new int[] { android.R.attr.state_activated }, new int[] {} },
                new int[] { pressedColor, pressedColor, pressedColor,
                        normalColor });
    }

    public void applyTextColor(int normalColor, int disabledColor) {
        setTextColor(createTextColorList(normalColor, disabledColor));
    }

    /**
     * Below Jelly Bean nothing is set, since setBackground only exists from that level on.
     */
    public void applyBackground(int normalColor, int pressedColor,
            int disabledColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // A normalColor of 0 is fully transparent, so the ripple gets no content layer and
                // only the ripple itself ever shows.
                if (normalColor == 0) {

                    // The white rounded shape serves as the ripple mask, which keeps the ripple
                    // inside the rounded corners.
                    setBackground(new RippleDrawable(createPressedColorList(
                            normalColor, pressedColor), null,
                            createRoundedShape(Color.WHITE)));
                } else {

                    // With a visible normalColor, the state list supplies the resting and state
                    // colors beneath the ripple.
                    setBackground(new RippleDrawable(createPressedColorList(
                            normalColor, pressedColor), createStateBackground(
                            normalColor, pressedColor, disabledColor),
                            createRoundedShape(Color.WHITE)));
                }
            } else {

                // Jelly Bean through KitKat get the state list alone, without a ripple.
                setBackground(createStateBackground(normalColor, pressedColor,
                        disabledColor));
            }
        }
    }

}
