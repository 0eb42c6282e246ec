/*
 * Caches the image, title and duration views of one show row, found once by id in the constructor;
 * its ids use the item_show prefix while ShowHolder uses item_show_list, so each holder needs a
 * layout carrying its own ids.
 */
package ir.bradeza.chaargoosh.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

public class ShowListHolder extends RecyclerView.ViewHolder{
    private ImageView imageIV;
    private TextView titleTV;
    private TextView durationTV;
    public ShowListHolder(View itemView) {
        super(itemView);

        imageIV = (ImageView) itemView.findViewById(R.id.item_show_image);
        titleTV = (TextView) itemView.findViewById(R.id.item_show_title);
        durationTV = (TextView) itemView.findViewById(R.id.item_show_duration);
    }

    public ImageView getImageIV() {
        return imageIV;
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public TextView getDurationTV() {
        return durationTV;
    }
}
