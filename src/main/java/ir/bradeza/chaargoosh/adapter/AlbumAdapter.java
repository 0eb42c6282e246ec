/*
 * Feeds a grid RecyclerView with album cells wrapped in blank spacer cells. The list is laid out
 * in bands of gridCount cells: one band of top free space, one band of vertical spacing, the
 * albums, and a trailing band of vertical spacing. getItemViewType decides each cell's kind from
 * its position, and both onCreateViewHolder and onBindViewHolder act on that result. Each bound
 * album is stored as its cell's tag, and onClick reads the tag back to open AlbumActivity for that
 * album.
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

import ir.bradeza.chaargoosh.activity.AlbumActivity;
import ir.bradeza.chaargoosh.holder.AlbumHolder;
import ir.bradeza.chaargoosh.holder.FreeSpaceHolder;
import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.util.CommonUtil;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<Album> albumList;
    private String labelPart;

    private final static int TYPE_VERTICAL_SPACE = 1;
    private final static int TYPE_TOP_FREE_SPACE = 2;
    private final static int TYPE_ITEM = 3;

    /**
     * Height in pixels of each vertical-spacing cell.
     */
    private int verticalPadding;
    /**
     * Height in pixels of each cell in the top free-space band.
     */
    private int pxTopFreeSpace;
    /**
     * Number of cells in each spacer band, so it also sets how far the albums are shifted.
     */
    private int gridCount;

    public AlbumAdapter(Context context, List<Album> albumList, int verticalPadding,
                        int pxTopFreeSpace, int gridCount) {
        this.context = context;
        this.albumList = albumList;
        this.labelPart = context.getString(R.string.albums_part);
        this.verticalPadding = verticalPadding;
        this.pxTopFreeSpace = pxTopFreeSpace;
        this.gridCount = gridCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_VERTICAL_SPACE:
            case TYPE_TOP_FREE_SPACE: {
                LinearLayout verticalSpaceView = new LinearLayout(context);
                // Both spacer kinds share one plain LinearLayout and differ only in height, which
                // is picked from the view type.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        viewType == TYPE_VERTICAL_SPACE ? verticalPadding : pxTopFreeSpace);
                verticalSpaceView.setLayoutParams(layoutParams);
                viewHolder = new FreeSpaceHolder(verticalSpaceView);
                break;
            }
            case TYPE_ITEM: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
                viewHolder = new AlbumHolder(view);
                // The listener is attached once, when the holder is created. The album is read
                // from the tag that onBindViewHolder sets, so a recycled view always opens the
                // album it currently shows.
                viewHolder.itemView.setOnClickListener(this);
                break;
            }
            default:
                // Reached only if getItemViewType returns a value other than the three constants.
                throw new IllegalArgumentException("incorrect view type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            AlbumHolder albumHolder = (AlbumHolder) holder;

            Album album = getAlbum(position);

            albumHolder.getTitleTV().setText(album.getName());
            albumHolder.getArtistNameTV().setText(album.getArtistName());
            albumHolder.getSubtitleTV().setText(CommonUtil.generateAlbumSubtitleForList(album, context.getString(R.string.albums_part)));
            Picasso.with(context)
                    .load(album.getImage())
                    .placeholder(R.drawable.placeholder_album)
                    .into(albumHolder.getCoverIV());

            // onClick depends on this tag. Without it, the cast in onClick would get null or a
            // stale album.
            albumHolder.itemView.setTag(album);
        }
    }

    private Album getAlbum(int position) {
        // Skips the top free-space band and the vertical band. For example, with gridCount 3,
        // position 6 maps to album index 0.
        int offset = 2 * gridCount;
        return albumList.get(position - offset);
    }

    @Override
    public int getItemCount() {
        // Adds three spacer bands to the album count. For example, 10 albums with gridCount 3
        // gives 10 + 9 = 19 cells.
        return albumList.size() + 3 * gridCount;
    }

    // One row of top free space, one row of vertical space, the items, then a trailing row of vertical space
    @Override
    public int getItemViewType(int position) {
        // Worked example with gridCount 2 and 5 albums (count 11): positions 0–1 are top free
        // space, 2–3 are vertical space, 4–8 are albums, and 9–10 are vertical space.
        if (position < gridCount) {
            return TYPE_TOP_FREE_SPACE;
        } else if (position >= 2 * gridCount && position < getItemCount() - gridCount) {
            return TYPE_ITEM;
        } else {
            return TYPE_VERTICAL_SPACE;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is always an Album, because only item cells get this listener and
        // onBindViewHolder tags every item cell.
        Album album = (Album) v.getTag();
        Intent albumIntent = AlbumActivity.getIntent(context, album);
        context.startActivity(albumIntent);
    }
}
