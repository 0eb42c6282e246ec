/*
 * Tracks a RecyclerView's total vertical scroll and reports it to a listener, clamped to the range
 * 0 to getAllowedScroll(). Subclasses supply the view, the listener and the limit. listenToScroll
 * must be called for any tracking to happen.
 */
package ir.bradeza.chaargoosh.util;

import android.support.v7.widget.RecyclerView;

public abstract class ScrollController {
    /**
     * A running total of scroll deltas, not read back from the view. It can exceed the allowed
     * limit.
     */
    private int recyclerScrollY;


    public void listenToScroll() {
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Horizontal-only scroll events are ignored.
                if (dy == 0)
                    return;
                recyclerScrollY += dy;
                if (recyclerScrollY < 0) {
                    recyclerScrollY = 0;
                }
                // Example: with a limit of 200 and a total of 250, the listener gets 200. Because
                // the total stays 250, scrolling back up 50 pixels still reports 200.
                if (recyclerScrollY < getAllowedScroll()) {
                    if (getScrollListener() != null)
                        getScrollListener().onScrollYChanged(getAllowedScroll(), recyclerScrollY);
                } else {
                    if (getScrollListener() != null)
                        getScrollListener().onScrollYChanged(getAllowedScroll(), getAllowedScroll());
                }
            }
        });
    }


    protected abstract int getAllowedScroll();

    protected abstract ScrollListener getScrollListener();

    protected abstract RecyclerView getRecyclerView();


    /**
     * Does nothing here; subclasses may override it.
     */
    public void freeUpResources () {
    }

    /**
     * Resets both the view position and the total, so the two stay in step.
     */
    public void resetScroll() {
        getRecyclerView().scrollToPosition(0);
        this.recyclerScrollY = 0;
    }

    public interface ScrollListener {
        void onScrollYChanged(int allowedScroll, int newY);
    }
}
