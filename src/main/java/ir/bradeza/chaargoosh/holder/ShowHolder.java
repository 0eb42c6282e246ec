/*
 * Caches the image and title views of one show row, using the item_show_list ids, found once in
 * the constructor so later binds reuse them through the getters.
 */
package ir.bradeza.chaargoosh.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

public class ShowHolder extends RecyclerView.ViewHolder {
    private ImageView imageIV;
    private TextView titleTV;

    public ShowHolder(View itemView) {
        super(itemView);

        imageIV = (ImageView) itemView.findViewById(R.id.item_show_list_image);
        titleTV = (TextView) itemView.findViewById(R.id.item_show_list_title);
    }

    public ImageView getImageIV() {
        return imageIV;
    }

    public TextView getTitleTV() {
        return titleTV;
    }
}
