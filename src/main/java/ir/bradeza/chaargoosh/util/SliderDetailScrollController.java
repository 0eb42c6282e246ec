/*
 * Configures ScrollController for a view below a slider. It provides the RecyclerView and listener
 * it is given, with a scroll limit equal to the slider height minus the toolbar height.
 */
package ir.bradeza.chaargoosh.util;

import android.support.v7.widget.RecyclerView;

import com.bradeza.chaargoosh.R;

public class SliderDetailScrollController extends ScrollController {

    private int allowedScroll;
    private RecyclerView recyclerView;
    private ScrollListener scrollListener;

    public SliderDetailScrollController(RecyclerView recyclerView, ScrollListener scrollListener) {
        // The limit is computed once from dimension resources. Example: a 300 px slider and a 56
        // px toolbar give a limit of 244 px.
        this.allowedScroll = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.slider_height) -
                recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        this.recyclerView = recyclerView;
        // May be null; the base class checks before each callback.
        this.scrollListener = scrollListener;
    }


    @Override
    protected int getAllowedScroll() {
        return allowedScroll;
    }

    @Override
    protected ScrollListener getScrollListener() {
        return scrollListener;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

}
