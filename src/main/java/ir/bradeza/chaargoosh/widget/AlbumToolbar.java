package ir.bradeza.chaargoosh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

/**
 * Album screen toolbar: back, search and like icons, and a small cover, title and artist name
 * that the album screen fades in as its header scrolls away.
 */
public class AlbumToolbar extends SliderToolbar {
    private ImageView likeIV;
    private ImageView coverIV;
    private TextView artistNameTV;

    public AlbumToolbar(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.widget_album_toolbar);
        likeIV = (ImageView) findViewById(R.id.toolbar_like);
        coverIV = (ImageView) findViewById(R.id.toolbar_cover);
        artistNameTV = (TextView) findViewById(R.id.toolbar_subtitle);
    }

    public ImageView getLikeIV() {
        return likeIV;
    }

    public ImageView getCoverIV() {
        return coverIV;
    }

    public TextView getArtistNameTV() {
        return artistNameTV;
    }

    public void setArtistName(String artistName) {
        artistNameTV.setText(artistName);
    }

    public void setLikeState(boolean isLiked) {
        likeIV.setImageResource(isLiked ? R.mipmap.ic_favorite_black_48dp : R.mipmap.ic_favorite_border_black_48dp);
    }
}
