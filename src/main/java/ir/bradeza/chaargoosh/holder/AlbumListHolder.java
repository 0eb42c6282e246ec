/*
 * Keeps the cover image, title and subtitle views of one album row, found once by id when the
 * holder is created, so an adapter can bind a recycled row through the getters without new
 * lookups; unlike AlbumHolder it has no artist name view.
 */
package ir.bradeza.chaargoosh.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

public class AlbumListHolder extends RecyclerView.ViewHolder {
    private ImageView coverIV;
    private TextView titleTV;
    private TextView subtitle;

    public AlbumListHolder(View itemView) {
        super(itemView);
        coverIV = (ImageView) itemView.findViewById(R.id.item_album_image);
        titleTV = (TextView) itemView.findViewById(R.id.item_album_title);
        subtitle = (TextView) itemView.findViewById(R.id.item_album_subtitle);
    }

    public ImageView getCoverIV() {
        return coverIV;
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public TextView getSubtitle() {
        return subtitle;
    }
}
