/*
 * Supplies the album screen's RecyclerView, listener and scroll limit to the ScrollController base
 * class. The limit is computed once from dimension resources when the controller is constructed.
 * The controller registers itself on the default EventBus and calls resetScroll whenever an
 * ArtistTabSelectionChangedEvent is posted. freeUpResources must be called when the screen is
 * done, since the bus keeps a reference to every registered subscriber.
 */
package ir.bradeza.chaargoosh.util;

import android.support.v7.widget.RecyclerView;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.event.ArtistTabSelectionChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumScrollController extends ScrollController {

    private RecyclerView recyclerView;
    private int allowedScroll;
    private ScrollListener scrollListener;

    public AlbumScrollController(RecyclerView recyclerView, ScrollListener scrollListener) {
        // The header height minus the toolbar height and the buy-area space, all in pixels. For
        // example, 300 - 56 - 40 gives 204 px of allowed scroll. This value is fixed for the
        // controller's lifetime.
        allowedScroll = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.album_header_height) -
                recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.album_toolbar_height) -
                recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.buy_album_scrolled_space);

        this.recyclerView = recyclerView;
        this.scrollListener = scrollListener;

        // Registration is done last so that the fields are set before any event can reach the
        // handler.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getAllowedScroll() {
        return allowedScroll;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected ScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * The Object parameter receives every event posted on the bus, and the instanceof test keeps
     * only tab changes. Without a threadMode in the annotation, the handler runs on the posting
     * thread whatever its name says.
     */
    @Subscribe
    public void onEventMainThread(Object message) {
        if (message instanceof ArtistTabSelectionChangedEvent) {
            resetScroll();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unregistering here releases the bus's reference, so the controller stops receiving events
     * and can be collected.
     */
    @Override
    public void freeUpResources() {
        EventBus.getDefault().unregister(this);
    }
}
