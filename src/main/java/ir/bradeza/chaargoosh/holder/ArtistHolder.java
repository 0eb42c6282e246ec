/*
 * Caches the image and title views of one artist row, looked up once by id in the constructor, so
 * an adapter binding recycled rows only calls the getters.
 */
package ir.bradeza.chaargoosh.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

public class ArtistHolder extends RecyclerView.ViewHolder{

    private ImageView imageIV;
    private TextView titleTV;

    public ArtistHolder(View itemView) {
        super(itemView);

        imageIV = (ImageView) itemView.findViewById(R.id.item_artist_image);
        titleTV = (TextView) itemView.findViewById(R.id.item_artist_title);
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public ImageView getImageIV() {
        return imageIV;
    }
}
