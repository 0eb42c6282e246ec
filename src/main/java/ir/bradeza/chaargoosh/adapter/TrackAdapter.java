/*
 * Shows tracks in a RecyclerView framed by spacer rows: a top free space, a vertical space, the
 * tracks, then a closing vertical space. getItemViewType decides the row kind from position alone.
 * onCreateViewHolder builds blank fixed-height LinearLayouts for spacers and inflated TrackHolder
 * rows for tracks. onBindViewHolder fills only track rows, offsetting the position back into
 * trackList. Clicking a track row opens TrackActivity for the tagged Track.
 */
package ir.bradeza.chaargoosh.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bradeza.chaargoosh.R;
import com.squareup.picasso.Picasso;

import ir.bradeza.chaargoosh.activity.TrackActivity;
import ir.bradeza.chaargoosh.holder.FreeSpaceHolder;
import ir.bradeza.chaargoosh.holder.TrackHolder;
import ir.bradeza.chaargoosh.model.Track;
import ir.bradeza.chaargoosh.util.CommonUtil;

import java.util.List;

public class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<Track> trackList;
    /**
     * Height of the first row, used as the LinearLayout height for TYPE_TOP_FREE_SPACE.
     */
    private int pxTopFreeSpace;
    /**
     * Height of the spacer after the top space and of the closing spacer.
     */
    private int verticalPadding;

    private static final int TYPE_TOP_FREE_SPACE = 1;
    private static final int TYPE_VERTICAL_SPACE = 2;
    private static final int TYPE_ITEM = 3;

    public TrackAdapter(Context context, List<Track> trackList, int verticalPadding, int pxTopFreeSpace) {
        this.context = context;
        this.trackList = trackList;
        this.verticalPadding = verticalPadding;
        this.pxTopFreeSpace = pxTopFreeSpace;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_TOP_FREE_SPACE:
            case TYPE_VERTICAL_SPACE:
                LinearLayout freeSpaceView = new LinearLayout(context);
                // Both spacer kinds share one holder class and differ only in the height chosen
                // here.
                freeSpaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (viewType == TYPE_VERTICAL_SPACE ? verticalPadding : pxTopFreeSpace)));
                holder = new FreeSpaceHolder(freeSpaceView);
                break;
            case TYPE_ITEM:
                View view = LayoutInflater.from(context).inflate(R.layout.item_track_list, parent, false);
                holder = new TrackHolder(view);
                // Only track rows get the click listener, so onClick never sees a spacer without a
                // Track tag.
                holder.itemView.setOnClickListener(this);
                break;
            default:
                throw new IllegalArgumentException("incorrect type");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            TrackHolder itemHolder = (TrackHolder) holder;
            Track track = getTrack(position);
            itemHolder.getTitleTV().setText(track.getName());
            itemHolder.getSubtitleTV().setText(CommonUtil.appendStrings(track.getAlbumName(), track.getArtistName(), track.getGenre()
                    , CommonUtil.getDurationString(context, track.getTrackDuration())));
            Picasso.with(context).load(track.getImage()).placeholder(R.drawable.placeholder_track).into(itemHolder.getImageIV());
            itemHolder.itemView.setTag(track);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 2 tracks the count is 5. Position 0 is the top space, 1 a space, 2 and 3
        // tracks, and 4 the closing space. With an empty list the count is 3 and no track row
        // exists.
        return trackList.size() + 2 + 1; //2 = spaces, 1 = top free space
    }

    private Track getTrack(int position) {
        // Maps adapter position to list index by skipping positions 0 and 1, so position 2 reads
        // index 0.
        return trackList.get(position - 1 - 1); //1 = top free space, 1 = space
    }

    /**
     * Row kind depends only on position, so it shifts correctly whenever trackList's size changes.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP_FREE_SPACE;
        } else if (position == 1 || position == getItemCount() - 1) {
            return TYPE_VERTICAL_SPACE;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onClick(View v) {
        Track track = (Track) v.getTag();
        Intent intent = TrackActivity.getIntent(context, track);
        context.startActivity(intent);
    }

}
