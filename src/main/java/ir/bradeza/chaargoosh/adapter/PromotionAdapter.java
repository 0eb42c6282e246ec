/*
 * Shows one category of promoted content (tracks, albums, artists or shows) in a RecyclerView, and
 * promotedItems.getType() fixes that category for every row. getItemCount reads the size of the
 * list matching that type. onCreateViewHolder picks a layout and holder from the same type.
 * onBindViewHolder fills the holder from that list and stores the bound model object as the row
 * view's tag. The adapter is the click listener of every row: onClick reads the tag back, casts it
 * by the same type and opens the matching detail activity.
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

import ir.bradeza.chaargoosh.activity.AlbumActivity;
import ir.bradeza.chaargoosh.activity.ArtistActivity;
import ir.bradeza.chaargoosh.activity.ShowActivity;
import ir.bradeza.chaargoosh.activity.TrackActivity;
import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.model.Artist;
import ir.bradeza.chaargoosh.model.PromotedItems;
import ir.bradeza.chaargoosh.model.Show;
import ir.bradeza.chaargoosh.model.Track;
import ir.bradeza.chaargoosh.util.CommonUtil;
import ir.bradeza.chaargoosh.util.StringHelper;
import ir.bradeza.chaargoosh.widget.VideoDuration;

// Item types: 1 = track, 2 = album, 3 = artist, 4 = show
public class PromotionAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * Used to inflate layouts, for Picasso loads and duration strings, and to start activities
     * from onClick.
     */
    private Context context;
    /**
     * Holds all four lists, but only the one selected by getType() is ever read.
     */
    private PromotedItems promotedItems;

    public PromotionAdapter(Context context, PromotedItems promotedItems) {
        this.context = context;
        this.promotedItems = promotedItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ItemHolder holder;

        // Artists and shows get their own layouts. Types 1 and 2 share item_promotion and
        // AlbumTrackHolder. Any other value also lands here, but binding it then throws.
        if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.item_promotion_artist, parent, false);
            holder = new ArtistHolder(view);

        } else if (viewType == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.item_promotion_show, parent, false);
            holder = new ShowHolder(view);

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_promotion, parent, false);
            holder = new AlbumTrackHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder built in onCreateViewHolder extends ItemHolder, so this cast always holds.
        ItemHolder itemHolder = (ItemHolder) holder;

        // The view type equals promotedItems.getType() for every position, so each bind reads the
        // same list that getItemCount measured. The position indexes that list directly because
        // this adapter has no spacer rows.
        switch (getItemViewType(position)) {
            case 2:
                Album album = promotedItems.getAlbumList().get(position);
                Picasso.with(context).load(album.getImage()).placeholder(R.drawable.placeholder_album)
                        .into(itemHolder.getImageIV());
                itemHolder.getTitleTV().setText(album.getName());
                itemHolder.getSubtitleTV().setText(album.getArtistName());
                // The tag is what onClick casts back to Album. It is reset on every bind, so a
                // recycled row opens the item it now shows.
                itemHolder.itemView.setTag(album);
                break;

            case 1:
                Track track = promotedItems.getTrackList().get(position);
                Picasso.with(context).load(track.getImage()).placeholder(R.drawable.placeholder_track)
                        .into(itemHolder.getImageIV());
                // Track names are shortened through StringHelper.cutWithEtc with a limit of 17.
                // Album, artist and show names are set whole.
                itemHolder.getTitleTV().setText(StringHelper.cutWithEtc(track.getName(), 17));
                itemHolder.getSubtitleTV().setText(track.getArtistName());
                itemHolder.itemView.setTag(track);
                break;

            case 3:
                Artist artist = promotedItems.getArtistList().get(position);
                Picasso.with(context).load(artist.getImage()).placeholder(R.drawable.placeholder_artist)
                        .into(itemHolder.getImageIV());
                itemHolder.getTitleTV().setText(artist.getName());
                // No subtitle is set here, because ArtistHolder.getSubtitleTV returns null and
                // calling setText on it would throw a NullPointerException.
                itemHolder.itemView.setTag(artist);
                break;

            case 4:
                Show show = promotedItems.getShowList().get(position);
                Picasso.with(context).load(show.getImage()).into(itemHolder.getImageIV());
                itemHolder.getTitleTV().setText(show.getName());
                ((ShowHolder)itemHolder).getDuration().setText(CommonUtil.getShortDurationString(context, show.getDuration()));
                itemHolder.itemView.setTag(show);
                break;

            default:
                throw new IllegalArgumentException("wrong type");
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the same type switch as binding, so an unrecognised type throws here
        // before any row is created.
        switch (promotedItems.getType()) {
            case 2:
                return promotedItems.getAlbumList().size();
            case 1:
                return promotedItems.getTrackList().size();
            case 3:
                return promotedItems.getArtistList().size();
            case 4:
                return promotedItems.getShowList().size();

            default:
                throw new IllegalArgumentException("wrong type");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One type serves all rows, so RecyclerView only ever creates one kind of holder for a
        // given PromotedItems.
        return promotedItems.getType();
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // Dispatch mirrors the binding switch. The tag set in onBindViewHolder holds an object of
        // the class matching getType(), so each cast matches what was stored.
        if (promotedItems.getType() == 2) {
            Album album = (Album) v.getTag();
            intent = AlbumActivity.getIntent(context, album);
        } else if (promotedItems.getType() == 3) {
            Artist artist = (Artist) v.getTag();
            intent = ArtistActivity.getIntent(context, artist);
        } else if (promotedItems.getType() == 1) {
            Track track = (Track) v.getTag();
            intent = TrackActivity.getIntent(context, track);

        } else if (promotedItems.getType() == 4) {
            Show show = (Show) v.getTag();
            intent = ShowActivity.getIntent(context, show);

        } else {
            throw new IllegalArgumentException("wrong type");
        }

        context.startActivity(intent);
    }

    /**
     * Common base that lets onBindViewHolder set image and title without knowing the concrete
     * holder. Its constructor registers the enclosing adapter as click listener, so every row of
     * every type routes clicks to onClick. The subtitle getter may return null for layouts that
     * have no subtitle.
     */
    private abstract class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(PromotionAdapter.this);
        }

        abstract TextView getTitleTV();
        abstract TextView getSubtitleTV();
        abstract ImageView getImageIV();
    }

    /**
     * Holder for the layout shared by tracks and albums, the only holder with a subtitle view.
     */
    private class AlbumTrackHolder extends ItemHolder {
        private ImageView imageIV;
        private TextView titleTV;
        private TextView subtitleTV;

        AlbumTrackHolder(View view) {
            super(view);
            imageIV = view.findViewById(R.id.item_promotion_image);
            titleTV = view.findViewById(R.id.item_promotion_title);
            subtitleTV = view.findViewById(R.id.item_promotion_subtitle);
        }

        @Override
        TextView getTitleTV() {
            return titleTV;
        }

        @Override
        ImageView getImageIV() {
            return imageIV;
        }

        @Override
        public TextView getSubtitleTV() {
            return subtitleTV;
        }
    }

    /**
     * Artist rows load their image into the circular-image view and show a title only.
     */
    private class ArtistHolder extends ItemHolder {
        private ImageView artistIV;
        private TextView titleTV;

        ArtistHolder(View view) {
            super(view);
            artistIV = view.findViewById(R.id.item_promotion_artist_image_circular);
            titleTV = view.findViewById(R.id.item_promotion_artist_title);
        }

        @Override
        ImageView getImageIV() {
            return artistIV;
        }

        @Override
        TextView getTitleTV() {
            return titleTV;
        }

        /**
         * Returns null because artist rows have no subtitle, so callers must not use it for type
         * 3.
         */
        @Override
        TextView getSubtitleTV() {
            return null;
        }
    }

    /**
     * Show rows have a title and a VideoDuration instead of a subtitle. The duration is reached
     * through getDuration rather than the base class methods.
     */
    private class ShowHolder extends ItemHolder {
        private ImageView imageIV;
        private TextView titleTV;
        private VideoDuration duration;

        public ShowHolder(View view) {
            super(view);
            imageIV = view.findViewById(R.id.item_promotion_show_image);
            titleTV = view.findViewById(R.id.item_promotion_show_title);
            duration = view.findViewById(R.id.item_promotion_show_duration);
        }

        @Override
        ImageView getImageIV() {
            return imageIV;
        }

        @Override
        TextView getTitleTV() {
            return titleTV;
        }

        public VideoDuration getDuration() {
            return duration;
        }

        @Override
        TextView getSubtitleTV() {
            return null;
        }
    }
}
