/*
 * Ratio image view preset for 16:9 video frames: its height is 9/16 of its width, so a 640 px
 * width gives 360 px, and the image is center-cropped on black.
 */
package com.sollero.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VideoImageView extends RatioImageView {

    public VideoImageView(Context context) {
        super(context);
        init();
    }

    public VideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public VideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Set after the superclass constructor reads attributes, so it overrides any ratio given
        // in XML.
        setRatio((float) 9 / (float) 16);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setBackgroundResource(android.R.color.black);

    }
}
