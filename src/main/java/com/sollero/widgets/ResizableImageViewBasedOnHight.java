/*
 * Height-driven sizing: it keeps the height from the height spec and derives the width from the
 * drawable's aspect ratio, rounding up, and falls back to ImageView measuring when there is no
 * drawable.
 */
package com.sollero.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageViewBasedOnHight extends ImageView {
    public ResizableImageViewBasedOnHight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageViewBasedOnHight(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getDrawable();

        if(d!=null) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // A 200 px height with a 400 x 300 drawable gives ceil(266.67) = 267 px of width.
            int width = (int) Math.ceil((float) height * (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight());
            setMeasuredDimension(width, height);

        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
