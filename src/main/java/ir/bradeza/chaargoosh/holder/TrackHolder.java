/*
 * Holds the title, subtitle and image views of one track row, each found by id once when the
 * holder is built, so binding a recycled row costs no further view searches; a missing id leaves
 * the matching getter returning null.
 */
package ir.bradeza.chaargoosh.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

public class TrackHolder extends RecyclerView.ViewHolder {
    private TextView titleTV;
    private TextView subtitleTV;
    private ImageView imageIV;

    public TrackHolder(View itemView) {
        super(itemView);

        titleTV = (TextView) itemView.findViewById(R.id.item_track_title);
        subtitleTV = (TextView) itemView.findViewById(R.id.item_track_subtitle);
        imageIV = (ImageView) itemView.findViewById(R.id.item_track_image);
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public TextView getSubtitleTV() {
        return subtitleTV;
    }

    public ImageView getImageIV() {
        return imageIV;
    }
}
