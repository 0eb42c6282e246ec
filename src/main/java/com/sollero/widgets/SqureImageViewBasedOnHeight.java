/*
 * Image view that always measures as a square whose side is the size in the height spec, so its
 * width follows its height rather than the width the parent offers.
 */
package com.sollero.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SqureImageViewBasedOnHeight extends ImageView {

    Drawable blackAndWhiteDrawable;

    public SqureImageViewBasedOnHeight(Context context) {
        super(context);
    }

    public SqureImageViewBasedOnHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureImageViewBasedOnHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // A 180 px height spec gives 180 x 180; the ImageView measurement just above is discarded.
        setMeasuredDimension(height, height);
    }

}
