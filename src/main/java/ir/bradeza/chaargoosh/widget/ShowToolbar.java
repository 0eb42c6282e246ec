/*
 * Compound view that holds the show screen's like state. The likeState field and the heart icon
 * change together only through setLikeState, so the screen sets the loaded state with it and a tap
 * changes it by the same path. The listener hears only taps, never setLikeState calls made from
 * code.
 */
package ir.bradeza.chaargoosh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradeza.chaargoosh.R;

/**
 * Show screen toolbar: back, search and like icons. A tap on the like icon flips the state shown
 * and then tells the listener the new state.
 */
public class ShowToolbar extends FrameLayout {
    private ImageView navigationIV;
    private ImageView searchIV;
    private ImageView likeIV;
    private boolean likeState;
    private LikeChangedListener likeChangedListener;

    public interface LikeChangedListener {
        void likeChanged(boolean isLike);
    }

    public ShowToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_show_toolbar, this);
        navigationIV = (ImageView) findViewById(R.id.toolbar_navigation);
        searchIV = (ImageView) findViewById(R.id.toolbar_search);
        likeIV = (ImageView) findViewById(R.id.toolbar_like);
        // Example: with likeState false, a tap sets it to true, shows the filled heart, then calls
        // likeChanged(true).
        likeIV.setOnClickListener(v -> {
            setLikeState(!likeState);
            // The listener is optional; with none set, a tap still flips the icon and the state.
            if (likeChangedListener != null)
                likeChangedListener.likeChanged(likeState);
        });
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigationIV.setOnClickListener(listener);
    }

    public ImageView getSearchIV() {
        return searchIV;
    }

    public ImageView getLikeIV() {
        return likeIV;
    }

    /**
     * Holds at most one listener; a later call replaces the earlier one.
     */
    public void setLikeChangedListener(LikeChangedListener listener) {
        likeChangedListener = listener;
    }

    public boolean getLikeState() {
        return likeState;
    }

    public void setLikeState(boolean isLiked) {
        likeState = isLiked;
        likeIV.setImageResource(isLiked ? R.mipmap.ic_favorite_black_48dp : R.mipmap.ic_favorite_border_black_48dp);
    }
}
