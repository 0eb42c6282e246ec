/*
 * Grid layout manager that places spans from right to left whatever the layout direction, since
 * isLayoutRTL always reports true; its constructors only pass their arguments on to
 * GridLayoutManager.
 */
package com.sollero.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class RTLGridLayoutManager extends GridLayoutManager {
    public RTLGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RTLGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RTLGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);

    }

    @Override
    protected boolean isLayoutRTL() {

        // A constant true puts the first span at the right edge.
        return true;
    }


}
