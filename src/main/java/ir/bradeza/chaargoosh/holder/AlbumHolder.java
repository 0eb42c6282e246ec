/*
 * Caches the cover, title, artist name and subtitle views of one album row so an adapter can fill
 * a recycled row through the getters without searching the layout again.
 */
package ir.bradeza.chaargoosh.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

public class AlbumHolder extends RecyclerView.ViewHolder {

    private ImageView coverIV;
    private TextView titleTV;
    private TextView artistNameTV;
    private TextView subtitleTV;

    /**
     * All four lookups run once, at creation; if the inflated row lacks one of these ids,
     * findViewById yields null and that getter returns null.
     */
    public AlbumHolder(View itemView) {
        super(itemView);
        coverIV = (ImageView) itemView.findViewById(R.id.item_album_image);
        titleTV = (TextView) itemView.findViewById(R.id.item_album_title);
        artistNameTV = (TextView) itemView.findViewById(R.id.item_album_artist_name);
        subtitleTV = (TextView) itemView.findViewById(R.id.item_album_subtitle);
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

    public TextView getSubtitleTV() {
        return subtitleTV;
    }
}
