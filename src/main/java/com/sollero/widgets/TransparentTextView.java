/*
 * Text view whose background color is drawn with the view's alpha while the text stays fully
 * opaque. init folds the alpha into the background color and resets the view to opaque with no
 * background, and onDraw repaints that color before the text.
 */
package com.sollero.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

public class TransparentTextView extends TextView {
    private int transparentBackgroundColor;

    public TransparentTextView(Context context) {
        super(context);
        // Without a background, init is skipped and the color stays 0, which is fully transparent,
        // so onDraw paints nothing visible.
        if (getBackground() != null)
            init();
    }

    public TransparentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public TransparentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TransparentTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs in each constructor (in the context-only one only when the theme gave a background);
     * throws unless the background set by the attributes is a plain color.
     */
    private void init() {
        if (!(getBackground() instanceof ColorDrawable))
            throw new IllegalArgumentException("background must be a color!");
        int transparentBackgroundColorBefore = ((ColorDrawable) this.getBackground()).getColor();

        float alpha = this.getAlpha();
        // The background's own alpha is dropped; for example, 0xFF336699 with a view alpha of 0.5
        // gives argb(127, 0x33, 0x66, 0x99).
        transparentBackgroundColor = Color.argb((int) (alpha*255f), Color.red(transparentBackgroundColorBefore), Color.green(transparentBackgroundColorBefore), Color.blue(transparentBackgroundColorBefore));
        this.setBackgroundColor(Color.TRANSPARENT);
        // Clearing the background stops it being drawn a second time, and resetting alpha to 1
        // keeps the text from being faded along with it.
        this.setAlpha(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the canvas under the text, padding included, before TextView draws its content.
        canvas.drawColor(transparentBackgroundColor);
        super.onDraw(canvas);
    }


}
