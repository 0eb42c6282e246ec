package ir.bradeza.chaargoosh.event;

/**
 * Event that announces a tab recyclerView's scroll has changed.
 */
public class TabRecyclerViewScrollChangedEvent {
    /**
     * Vertical scroll position reported by the tab's recyclerView, in pixels.
     */
    private int scrollY;

    public TabRecyclerViewScrollChangedEvent(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getScrollY() {
        return scrollY;
    }
}
