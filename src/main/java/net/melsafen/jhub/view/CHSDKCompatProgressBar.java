/*
 * Progress bar that tints its indeterminate and progress drawables with the theme's accent color.
 * The indeterminate tint can be overridden from layout XML. Every constructor ends in applyTint,
 * which callers may also run again. setIndeterminateTintColor and setProgressTintColor later
 * replace one of the two tints. All tinting is done with color filters on mutated drawables.
 */
package net.melsafen.jhub.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import net.melsafen.jhub.inappsdk.R;

public class CHSDKCompatProgressBar extends ProgressBar {

    public CHSDKCompatProgressBar(Context context) {
        super(context);
        applyTint(null);
    }

    public CHSDKCompatProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint(attrs);
    }

    public CHSDKCompatProgressBar(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTint(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CHSDKCompatProgressBar(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTint(attrs);
    }

    public void applyTint(@Nullable AttributeSet attrs) {

        // Lollipop and later resolve the framework's colorAccent; older versions use the library
        // attribute of the same name.
        int colorAttr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            colorAttr = android.R.attr.colorAccent;
        } else {
            colorAttr = R.attr.colorAccent;
        }

        TypedValue tv = new TypedValue();
        // With resolveRefs set to true, a reference is followed to its final value, so tv.data
        // holds the color itself when the theme defines one.
        getContext().getTheme().resolveAttribute(colorAttr, tv, true);
        int tintForeground = tv.data;
        // The progress drawable always takes the accent; only the indeterminate tint can be
        // overridden below.
        int tintBackground = tv.data;

        if (attrs != null) {
            // If the custom attribute is absent, tintForeground keeps the accent color.
            TypedArray ta = getContext().obtainStyledAttributes(attrs,
                    R.styleable.CH_SDK_CustomView);

            if (ta
                    .hasValue(R.styleable.CH_SDK_CustomView_CH_SDK_indeterminateTintCompat))
                tintForeground = ta
                        .getColor(
                                R.styleable.CH_SDK_CustomView_CH_SDK_indeterminateTintCompat,
                                tintForeground);
            // recycle returns the TypedArray to a shared pool, so it must come after the last
            // read.
            ta.recycle();
        }

        if (getIndeterminateDrawable() != null) {
            // mutate gives this view its own drawable state, so the filter does not recolor other
            // bars that share the same drawable resource. SRC_ATOP keeps the drawable's shape and
            // alpha but paints it in the tint.
            getIndeterminateDrawable().mutate().setColorFilter(tintForeground,
                    PorterDuff.Mode.SRC_ATOP);
        }

        if (getProgressDrawable() != null) {
            getProgressDrawable().mutate().setColorFilter(tintBackground,
                    PorterDuff.Mode.SRC_ATOP);

            boolean hasBackgroundLayer = false;

            if ((getProgressDrawable().mutate() instanceof LayerDrawable) & hasBackgroundLayer) {

                LayerDrawable drawable = (LayerDrawable) getProgressDrawable()
                        .mutate();
            }
        }
    }

    /**
     * Replaces the indeterminate tint, and does nothing when there is no indeterminate drawable.
     */
    public void setIndeterminateTintColor(int color) {
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().mutate().setColorFilter(color,
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Replaces the progress tint, and does nothing when there is no progress drawable.
     */
    public void setProgressTintColor(int color) {
        if (getProgressDrawable() != null) {
            getProgressDrawable().mutate().setColorFilter(color,
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

}
