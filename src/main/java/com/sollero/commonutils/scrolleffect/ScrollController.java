/*
 * Tracks the cumulative vertical scroll offset of a RecyclerView supplied by a subclass and
 * reports it to a listener, capped at getAllowedScroll. listenToScroll sends the current value at
 * once and then follows each scroll delta. resetScroll jumps to the first item and reports zero.
 */
package com.sollero.commonutils.scrolleffect;

import android.support.v7.widget.RecyclerView;

public abstract class ScrollController {

    private int recyclerScrollY;

    /**
     * Each call attaches a further scroll listener to the same RecyclerView.
     */
    public void listenToScroll() {
        if (getScrollListener() != null) {
            getScrollListener().onScrollYChanged(getAllowedScroll(), recyclerScrollY);
        }
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy of zero (horizontal-only movement) reports nothing.
                if (dy == 0) {
                    return;
                }
                // The offset is summed from deltas and clamped at zero.
                recyclerScrollY += dy;
                if (recyclerScrollY < 0) {
                    recyclerScrollY = 0;
                }
                // With an allowed scroll of 200 and an offset of 250, the listener gets 200 while
                // the field keeps 250. An allowed scroll of zero disables the cap.
                if (recyclerScrollY >= getAllowedScroll() && getAllowedScroll() != 0) {
                    if (getScrollListener() != null) {
                        getScrollListener().onScrollYChanged(getAllowedScroll(), getAllowedScroll());
                    }
                } else {
                    if (getScrollListener() != null) {
                        getScrollListener().onScrollYChanged(getAllowedScroll(), recyclerScrollY);
                    }
                }
            }
        });
    }

    /**
     * scrollToPosition jumps without delivering the traversed deltas, so the counter is zeroed
     * here directly.
     */
    public void resetScroll(){
        getRecyclerView().scrollToPosition(0);
        recyclerScrollY = 0;
        if (getScrollListener() != null) {
            getScrollListener().onScrollYChanged(getAllowedScroll(), recyclerScrollY);
        }
    }

    public int getScrollY() {
        return recyclerScrollY;
    }

    public void freeUpResources() {
    }

    protected abstract RecyclerView getRecyclerView();

    protected abstract ScrollListener getScrollListener();

    protected abstract int getAllowedScroll();

    public interface ScrollListener {
        void onScrollYChanged(int allowedScroll, int scrollY);
    }

}
