package ir.bradeza.chaargoosh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

/**
 * Album screen toolbar: back, search and like icons, and a small cover, title and artist name
 * that the album screen fades in as its header scrolls away.
 */
public class AlbumToolbar extends FrameLayout {
    private ImageView navigationIV;
    private ImageView searchIV;
    private ImageView likeIV;
    private ImageView coverIV;
    private TextView titleTV;
    private TextView artistNameTV;

    public AlbumToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_album_toolbar, this);
        navigationIV = (ImageView) findViewById(R.id.toolbar_navigation);
        searchIV = (ImageView) findViewById(R.id.toolbar_search);
        likeIV = (ImageView) findViewById(R.id.toolbar_like);
        coverIV = (ImageView) findViewById(R.id.toolbar_cover);
        titleTV = (TextView) findViewById(R.id.toolbar_title);
        artistNameTV = (TextView) findViewById(R.id.toolbar_subtitle);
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

    public ImageView getCoverIV() {
        return coverIV;
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public TextView getArtistNameTV() {
        return artistNameTV;
    }

    public void setTitle(String title) {
        titleTV.setText(title);
    }

    public void setArtistName(String artistName) {
        artistNameTV.setText(artistName);
    }

    public void setLikeState(boolean isLiked) {
        likeIV.setImageResource(isLiked ? R.mipmap.ic_favorite_black_48dp : R.mipmap.ic_favorite_border_black_48dp);
    }
}
