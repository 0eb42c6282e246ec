/*
 * Image view that takes the width it is offered and derives the height from the drawable's
 * intrinsic aspect ratio, rounding up; with no drawable it measures like a plain ImageView.
 */
package com.sollero.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ResizableImageView(Context context, AttributeSet attrs,int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        Drawable drawable = getDrawable();

        if(drawable!=null){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, a 300 px width and a 200 x 100 drawable give ceil(300 * 100 / 200) =
            // 150, and the height spec is ignored.
            int height = (int)Math.ceil((float)width*(float)drawable.getIntrinsicHeight()/(float)drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

}
