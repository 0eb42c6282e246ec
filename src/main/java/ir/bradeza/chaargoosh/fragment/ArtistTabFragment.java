/*
 * Base for artist-page tab fragments that turns each subclass's list scrolling into a running
 * vertical offset and reports it, capped, to listeners shared by all instances. Subclasses supply
 * the list through getRecyclerView, which must return a view by onViewCreated, where the scroll
 * listener is attached. onCreate reads the header, tab and toolbar heights first, because the cap
 * is computed from them when that listener is created. An ArtistTabSelectionChangedEvent arriving
 * through onEventMainThread scrolls back to the top and resets the offset.
 */
package ir.bradeza.chaargoosh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.event.ArtistTabSelectionChangedEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class ArtistTabFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance and subclass. ArrayList allows duplicates, so a
     * listener added twice is notified twice, and each registration should be paired with
     * unregisterListener.
     */
    private static List<Listener> listenerList = new ArrayList<>();
    private int pxTopContainerHeight;
    private int pxTabLayoutHeight;
    private int pxToolbarHeight;
    private int recyclerScrollY;

    public static void registerListener(ArtistTabFragment.Listener listener) {
        listenerList.add(listener);
    }

    public static void unregisterListener(ArtistTabFragment.Listener listener) {
        // remove deletes only the first occurrence, so a listener registered twice needs two
        // calls.
        if (listenerList.contains(listener)) {
            listenerList.remove(listener);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pxTopContainerHeight = getResources().getDimensionPixelSize(R.dimen.artist_header_height);
        pxTabLayoutHeight = getResources().getDimensionPixelSize(R.dimen.artist_tab_height);
        pxToolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The cap is the scroll the header can absorb; for example, a 300 px header, 48 px
            // tabs and a 56 px toolbar give 300 - 48 - 56 = 196.
            final int allowedScroll = pxTopContainerHeight - pxTabLayoutHeight - pxToolbarHeight;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy == 0) {
                    return;
                }

                // Deltas are summed into an offset clamped at 0, so overscrolling upward cannot
                // make it negative.
                recyclerScrollY += dy;
                if (recyclerScrollY < 0) {
                    recyclerScrollY = 0;
                }

                // Listeners receive the offset capped at allowedScroll; with a cap of 196, offsets
                // 150 and 250 are reported as 150 and 196.
                if (recyclerScrollY < allowedScroll) {
                    notifyListeners(allowedScroll, recyclerScrollY);
                } else {
                    notifyListeners(allowedScroll, allowedScroll);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof ArtistTabSelectionChangedEvent) {
            getRecyclerView().scrollToPosition(0);
            // Reset together with the jump to position 0 so that later deltas count from the top
            // again.
            recyclerScrollY = 0;
        }
    }

    private void notifyListeners(int allowedScroll, int y) {
        for (ArtistTabFragment.Listener listener : listenerList) {
            // Null entries are skipped, since registerListener adds whatever it is given.
            if (listener != null) {
                listener.onScrollYChanged(allowedScroll, y);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected int getPxTopContainerHeight() {
        return pxTopContainerHeight;
    }

    public int getPxTabLayoutHeight() {
        return pxTabLayoutHeight;
    }

    public abstract RecyclerView getRecyclerView();

    public interface Listener {
        void onScrollYChanged(int allowedScroll, int y);
    }
}
