/*
 * Shows artists in a grid RecyclerView, with one band of gridCount vertical-spacing cells before
 * the artists and one after. getItemViewType picks the cell kind from its position, and getArtist
 * removes the leading band to find the list index. Binding stores the Artist as the cell's tag,
 * and onClick reads it back to open ArtistActivity.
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

import ir.bradeza.chaargoosh.activity.ArtistActivity;
import ir.bradeza.chaargoosh.holder.ArtistHolder;
import ir.bradeza.chaargoosh.holder.FreeSpaceHolder;
import ir.bradeza.chaargoosh.model.Artist;

import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<Artist> artistList;

    private final static int TYPE_VERTICAL_SPACE = 1;
    private final static int TYPE_ITEM = 2;

    /**
     * Number of spacer cells in the leading band and in the trailing band.
     */
    private int gridCount;
    /**
     * Height in pixels of every spacer cell.
     */
    private int verticalPadding;

    public ArtistAdapter(Context context, List<Artist> artistList, int gridCount, int verticalPadding) {
        this.context = context;
        this.artistList = artistList;
        this.gridCount = gridCount;
        this.verticalPadding = verticalPadding;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_VERTICAL_SPACE: {
                LinearLayout verticalSpaceView = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, verticalPadding);
                verticalSpaceView.setLayoutParams(layoutParams);
                viewHolder = new FreeSpaceHolder(verticalSpaceView);
                break;
            }
            case TYPE_ITEM: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_artist, parent, false);
                viewHolder = new ArtistHolder(view);
                // The listener is set once per holder. The artist to open comes from the tag set
                // at bind time, so recycled cells stay correct.
                viewHolder.itemView.setOnClickListener(this);
                break;
            }
            default:
                throw new IllegalArgumentException("incorrect view type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            ArtistHolder artistHolder = (ArtistHolder) holder;

            Artist artist = getArtist(position);

            artistHolder.getTitleTV().setText(artist.getName());
            Picasso.with(context)
                    .load(artist.getImage())
                    .placeholder(R.drawable.placeholder_artist)
                    .into(artistHolder.getImageIV());

            // onClick casts this tag back to Artist, so every item cell has to be tagged here.
            artistHolder.itemView.setTag(artist);
        }
    }

    private Artist getArtist(int position) {
        // Removes only the one leading band. For example, with gridCount 2, position 2 maps to
        // artist index 0.
        return artistList.get(position - gridCount);
    }

    @Override
    public int getItemCount() {
        // For example, 7 artists with gridCount 3 gives 7 + 6 = 13 cells.
        return artistList.size() + 2 * gridCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Worked example with gridCount 3 and 4 artists (count 10): positions 0–2 and 7–9 are
        // spacers, and 3–6 are artists. An empty list gives only spacers.
        if (position >= gridCount && position < getItemCount() - gridCount) {
            return TYPE_ITEM;
        } else {
            return TYPE_VERTICAL_SPACE;
        }
    }

    @Override
    public void onClick(View v) {
        Artist artist = (Artist) v.getTag();
        Intent artistIntent = ArtistActivity.getIntent(context, artist);
        context.startActivity(artistIntent);
    }
}
