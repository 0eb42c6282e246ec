/*
 * Lists shows in a RecyclerView, one item_show row per entry of showList, each with image, title
 * and short duration text. Each bound row carries its Show as the view tag. The adapter is
 * registered as every row's click listener and reads that tag to open ShowActivity for it.
 */
package ir.bradeza.chaargoosh.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;
import com.squareup.picasso.Picasso;

import ir.bradeza.chaargoosh.activity.ShowActivity;
import ir.bradeza.chaargoosh.model.Show;
import ir.bradeza.chaargoosh.util.CommonUtil;
import ir.bradeza.chaargoosh.widget.VideoDuration;

import java.util.List;

public class ShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<Show> showList;

    public ShowAdapter(Context context, List<Show> showList) {
        this.context = context;
        this.showList = showList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_show, parent, false);
        // The listener is attached once per created view, not on each bind. Because the tag is
        // refreshed in onBindViewHolder, a recycled row still opens the show it currently
        // displays.
        view.setOnClickListener(this);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        Show show = showList.get(position);
        Picasso.with(context).load(show.getImage()).into(itemHolder.getImageIV());
        itemHolder.getTitleTV().setText(show.getName());
        // CommonUtil.getShortDurationString formats show.getDuration(), and the result is written
        // into the VideoDuration widget.
        itemHolder.getVideoDuration().setText(CommonUtil.getShortDurationString(context, show.getDuration()));
        itemHolder.itemView.setTag(show);
    }

    @Override
    public int getItemCount() {
        return showList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is always a Show, since only onBindViewHolder sets it and this adapter has a
        // single row type.
        Show show = (Show) v.getTag();
        Intent intent = ShowActivity.getIntent(context, show);
        context.startActivity(intent);
    }

    /**
     * Looks up the three child views once at creation, so binding avoids repeated findViewById
     * calls.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView imageIV;
        private TextView titleTV;
        private VideoDuration videoDuration;

        ItemHolder(View view) {
            super(view);
            imageIV = view.findViewById(R.id.item_show_image);
            titleTV = view.findViewById(R.id.item_show_title);
            videoDuration = view.findViewById(R.id.item_show_duration);
        }

        public ImageView getImageIV() {
            return imageIV;
        }

        public TextView getTitleTV() {
            return titleTV;
        }

        public VideoDuration getVideoDuration() {
            return videoDuration;
        }
    }
}
