/*
 * Image view whose measured height is its measured width times ratio, so it keeps one shape at any
 * width; the ratio comes from the ratio attribute or setRatio and defaults to 1, a square.
 */
package com.sollero.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {

    /**
     * Height divided by width; for example, 0.5 on a 300 px width gives 150 px.
     */
    private float ratio = 1;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(attrs);

    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttrs(attrs);

    }


    private void readAttrs(AttributeSet attrs) {

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RatioImageView, 0, 0);
        try {
            ratio = typedArray.getFloat(R.styleable.RatioImageView_ratio, 1);

        } finally {
            // Recycled in finally so the typed array is returned even if reading fails.
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The height spec is ignored here, and a ratio given through setRatio only takes effect at
        // the next measure pass.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * ratio);

        setMeasuredDimension(width, height);
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
