/*
 * Builds one scrolling list out of four model lists: tracks, albums, artists and shows, in that
 * order. Each non-empty section gets a title row, then up to a capped number of item rows, and,
 * when every section is shown, a "see all" row if more items exist; spacer rows may sit at the top
 * and always close the list. createDataMap flattens all of this into dataMap, whose ListItem
 * entries hold a row type and, for item rows, an index into the matching source list.
 * getItemViewType, onBindViewHolder and onClick all resolve adapter positions through dataMap.
 * Count and showType setters only store values, so reCreateMapAndNotify must run afterwards for
 * them to take effect.
 */
package ir.bradeza.chaargoosh.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;
import com.squareup.picasso.Picasso;

import ir.bradeza.chaargoosh.activity.AlbumActivity;
import ir.bradeza.chaargoosh.activity.ArtistActivity;
import ir.bradeza.chaargoosh.activity.ShowActivity;
import ir.bradeza.chaargoosh.activity.TrackActivity;
import ir.bradeza.chaargoosh.holder.AlbumListHolder;
import ir.bradeza.chaargoosh.holder.ArtistHolder;
import ir.bradeza.chaargoosh.holder.FreeSpaceHolder;
import ir.bradeza.chaargoosh.holder.ShowHolder;
import ir.bradeza.chaargoosh.holder.TrackHolder;
import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.model.Artist;
import ir.bradeza.chaargoosh.model.ListItem;
import ir.bradeza.chaargoosh.model.Show;
import ir.bradeza.chaargoosh.model.Track;
import ir.bradeza.chaargoosh.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener{

    /**
     * Row types are stored in ListItem and returned by getItemViewType, so they must stay
     * distinct, and each needs a case in onCreateViewHolder and onBindViewHolder or those methods
     * throw IllegalArgumentException.
     */
    private static final int TYPE_ARTIST = 1;
    private static final int TYPE_ALBUM = 2;
    private static final int TYPE_TRACK = 3;
    private static final int TYPE_SHOW = 4;
    private static final int TYPE_ARTIST_TITLE = 5;
    private static final int TYPE_ALBUM_TITLE = 6;
    private static final int TYPE_TRACK_TITLE = 7;
    private static final int TYPE_SHOW_TITLE = 8;
    private static final int TYPE_ARTIST_MORE = 9;
    private static final int TYPE_ALBUM_MORE = 10;
    private static final int TYPE_TRACK_MORE = 11;
    private static final int TYPE_SHOW_MORE = 12;
    private static final int TYPE_VERTICAL_PADDING = 13;
    private static final int TYPE_TOP_FREE_SPACE = 14;

    /**
     * Choose which sections createDataMap emits; only SHOW_ALL adds "see all" rows. With the
     * default cap of 3 and five tracks under SHOW_ALL, the track section is a title, three track
     * rows and one "see all" row.
     */
    public static final int SHOW_ALL = 15;
    public static final int SHOW_ARTISTS_ONLY = 16;
    public static final int SHOW_ALBUMS_ONLY = 17;
    public static final int SHOW_TRACKS_ONLY = 18;
    public static final int SHOW_SHOWS_ONLY = 19;
    public static final int DEFAULT_NUMBER_OF_ITEMS_TO_SHOW = 3;

    /**
     * Per-section caps, read only by createDataMap, so changing them has no visible effect until
     * the map is rebuilt.
     */
    private int numberOfArtistsToShow = DEFAULT_NUMBER_OF_ITEMS_TO_SHOW;
    private int numberOfAlbumsToShow = DEFAULT_NUMBER_OF_ITEMS_TO_SHOW;
    private int numberOfTracksToShow = DEFAULT_NUMBER_OF_ITEMS_TO_SHOW;
    private int numberOfShowsToShow = DEFAULT_NUMBER_OF_ITEMS_TO_SHOW;
    private int showType = SHOW_ALL;

    /**
     * Both heights go straight into LayoutParams, so they are pixel values; pxTopFreeSpace must
     * also be above zero for the top spacer row to exist at all.
     */
    private int verticalPadding;
    private int pxTopFreeSpace;
    private String separator;
    private String artistsStr;
    private String albumsStr;
    private String tracksStr;
    private String showsStr;
    /**
     * Resource strings are resolved once here, so binding a row never looks them up again; partStr
     * is handed to CommonUtil when album subtitles are built.
     */
    private String partStr;
    private String seeMoreArtistsStr;
    private String seeMoreAlbumsStr;
    private String seeMoreTracksStr;
    private String seeMoreShowStr;

    private Context context;
    private Listener listener;

    private List<Artist> artistList;
    private List<Album> albumList;
    private List<Track> trackList;
    private List<Show> showList;
    /**
     * Flattened row plan whose size is the item count; position i in the RecyclerView is
     * dataMap.get(i).
     */
    private List<ListItem> dataMap;

    public MultiItemAdapter(Context context,
                            int verticalPadding,
                            int pxTopFreeSpace,
                            List<Artist> artistList,
                            List<Album> albumList,
                            List<Track> trackList,
                            List<Show> showList
    ){
        this.context = context;
        this.verticalPadding = verticalPadding;
        this.pxTopFreeSpace = pxTopFreeSpace;
        this.artistList = artistList;
        this.albumList = albumList;
        this.trackList = trackList;
        this.showList = showList;

        // 20 is only the starting capacity; the list grows as rows are added.
        this.dataMap = new ArrayList<>(20);

        this.separator = context.getString(R.string.separator);
        this.artistsStr = context.getString(R.string.artists);
        this.albumsStr = context.getString(R.string.albums);
        this.tracksStr = context.getString(R.string.tracks);
        this.showsStr = context.getString(R.string.shows);
        String seeAll = context.getString(R.string.see_all);
        String more = context.getString(R.string.more_3_dots);
        this.partStr = context.getString(R.string.albums_part);

        // Each label is the "see all" text, a space, the section name and the trailing "more"
        // text, concatenated once for use by getSeeMoreText.
        seeMoreArtistsStr = seeAll + " " + artistsStr + more;
        seeMoreAlbumsStr = seeAll + " " + albumsStr + more;
        seeMoreTracksStr = seeAll + " " + tracksStr + more;
        seeMoreShowStr = seeAll + " " + showsStr + more;

        // Builds rows immediately, with the default caps and SHOW_ALL, so getItemCount is valid
        // before any setter runs.
        createDataMap();
    }

    /**
     * Applies one cap to all four sections but does not rebuild the rows.
     */
    public void setNumberOfItemsToShow(int numberOfItems){
        this.numberOfArtistsToShow = numberOfItems;
        this.numberOfAlbumsToShow = numberOfItems;
        this.numberOfTracksToShow = numberOfItems;
        this.numberOfShowsToShow = numberOfItems;
    }

    public void setNumberOfArtistsToShow(int numberOfArtistsToShow) {
        this.numberOfArtistsToShow = numberOfArtistsToShow;
    }

    public void setNumberOfAlbumsToShow(int numberOfAlbumsToShow) {
        this.numberOfAlbumsToShow = numberOfAlbumsToShow;
    }

    public void setNumberOfTracksToShow(int numberOfTracksToShow) {
        this.numberOfTracksToShow = numberOfTracksToShow;
    }

    public void setNumberOfShowsToShow(int numberOfShowsToShow) {
        this.numberOfShowsToShow = numberOfShowsToShow;
    }

    public int getShowType() {
        return showType;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Takes one of the SHOW_* values; createDataMap checks only for those values, so any other
     * number leaves just the spacer rows.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * The four title types share one layout and the four "see all" types share another, since only
     * their text differs and that is set at bind time. Spacers are bare LinearLayouts sized in
     * code.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType){
            case TYPE_ARTIST:
                view = LayoutInflater.from(context).inflate(R.layout.item_artist_list, parent, false);
                holder = new ArtistHolder(view);
                break;
            case TYPE_ALBUM:
                view = LayoutInflater.from(context).inflate(R.layout.item_album_list, parent, false);
                holder = new AlbumListHolder(view);
                break;
            case TYPE_TRACK:
                view = LayoutInflater.from(context).inflate(R.layout.item_track_list, parent, false);
                holder = new TrackHolder(view);
                break;
            case TYPE_SHOW:
                view = LayoutInflater.from(context).inflate(R.layout.item_show_list, parent, false);
                holder = new ShowHolder(view);
                break;
            case TYPE_ALBUM_TITLE:
            case TYPE_TRACK_TITLE:
            case TYPE_SHOW_TITLE:
            case TYPE_ARTIST_TITLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_list_title, parent, false);
                holder = new TitleHolder(view);
                break;
            case TYPE_ALBUM_MORE:
            case TYPE_TRACK_MORE:
            case TYPE_SHOW_MORE:
            case TYPE_ARTIST_MORE:
                view = LayoutInflater.from(context).inflate(R.layout.item_list_more, parent, false);
                holder = new SeeMoreHolder(view);
                break;
            case TYPE_VERTICAL_PADDING:
                view = new LinearLayout(context);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, verticalPadding));
                holder = new FreeSpaceHolder(view);
                break;
            case TYPE_TOP_FREE_SPACE:
                view = new LinearLayout(context);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pxTopFreeSpace));
                holder = new FreeSpaceHolder(view);
                break;
            default:
                throw new IllegalArgumentException("wrong view type");
        }
        // Every holder, spacers and titles included, uses this adapter as its click listener;
        // onClick ignores row types that have no action.
        holder.itemView.setOnClickListener(this);
        return holder;

    }

    /**
     * Dispatches on the row type from dataMap; item rows fetch their model through the index
     * stored in the ListItem.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        switch (getItemViewType(position)){
            case TYPE_ARTIST:
                ArtistHolder artistHolder = (ArtistHolder) viewHolder;
                Artist artist = getArtist(position);
                artistHolder.getTitleTV().setText(artist.getName());
                Picasso.with(context)
                        .load(artist.getImage())
                        .placeholder(R.drawable.placeholder_artist)
                        .into(artistHolder.getImageIV());
                break;
            case TYPE_ALBUM:
                AlbumListHolder albumHolder = (AlbumListHolder) viewHolder;
                Album album = getAlbum(position);
                albumHolder.getTitleTV().setText(album.getName());
                albumHolder.getSubtitle().setText(
                        CommonUtil.generateAlbumSubtitleForList(album, partStr)
                );
                Picasso.with(context).load(album.getImage()).placeholder(R.drawable.placeholder_album).into(albumHolder.getCoverIV());
                break;
            case TYPE_TRACK:
                TrackHolder trackHolder = (TrackHolder) viewHolder;
                Track track = getTrack(position);
                trackHolder.getTitleTV().setText(track.getName());
                trackHolder.getSubtitleTV().setText(
                        CommonUtil.appendStrings(
                                track.getAlbumName(),
                                track.getArtistName(),
                                track.getGenre(),
                                CommonUtil.getDurationString(context, track.getTrackDuration())
                        )
                );
                Picasso.with(context)
                        .load(track.getImage())
                        .placeholder(R.drawable.placeholder_track)
                        .into(trackHolder.getImageIV());
                break;
            case TYPE_SHOW:
                ShowHolder showHolder = (ShowHolder) viewHolder;
                Show show = getShow(position);
                // Unlike the other item rows, shows load their image with no placeholder.
                Picasso.with(context).load(show.getImage()).into(showHolder.getImageIV());
                showHolder.getTitleTV().setText(show.getName());
                break;
            case TYPE_ALBUM_TITLE:
            case TYPE_ARTIST_TITLE:
            case TYPE_SHOW_TITLE:
            case TYPE_TRACK_TITLE:
                TitleHolder titleHolder = (TitleHolder) viewHolder;
                titleHolder.getTitleTV().setText(getListTitle(position));
                break;
            case TYPE_ALBUM_MORE:
            case TYPE_TRACK_MORE:
            case TYPE_SHOW_MORE:
            case TYPE_ARTIST_MORE:
                SeeMoreHolder seeMoreHolder = (SeeMoreHolder) viewHolder;
                seeMoreHolder.getTitleTV().setText(getSeeMoreText(position));
                break;
            case TYPE_TOP_FREE_SPACE:
            case TYPE_VERTICAL_PADDING:
                break;
            default:
                throw new IllegalArgumentException("wrong view type: " + getItemViewType(position));
        }

        // Runs after the switch so every row type carries its position; onClick reads this tag to
        // find the row, so the value reflects the position at the last bind.
        viewHolder.itemView.setTag(position);
    }

    /**
     * Converts an adapter position to a source-list index. With a top spacer and SHOW_ALL,
     * position 0 is the spacer, 1 the track title and 2 track 0.
     */
    private Artist getArtist(int i){
        int index = dataMap.get(i).getPositionInList();
        return artistList.get(index);
    }

    private Album getAlbum(int i){
        int index = dataMap.get(i).getPositionInList();
        return albumList.get(index);
    }

    /**
     * Continuing the example, position 3 holds ListItem(TYPE_TRACK, 1), so this returns
     * trackList.get(1).
     */
    private Track getTrack(int i){
        int index = dataMap.get(i).getPositionInList();
        return trackList.get(index);
    }

    private Show getShow(int i){
        int index = dataMap.get(i).getPositionInList();
        return showList.get(index);
    }

    /**
     * Only valid for "see all" rows; any other row type throws.
     */
    private String getSeeMoreText(int i){
        switch (dataMap.get(i).getType()){
            case TYPE_ARTIST_MORE:
                return seeMoreArtistsStr;
            case TYPE_ALBUM_MORE:
                return seeMoreAlbumsStr;
            case TYPE_TRACK_MORE:
                return seeMoreTracksStr;
            case TYPE_SHOW_MORE:
                return seeMoreShowStr;
            default:
                throw new IllegalArgumentException("wrong type: " + dataMap.get(i).getType());
        }
    }

    /**
     * Only valid for title rows; any other row type throws.
     */
    private String getListTitle(int i){
        switch (dataMap.get(i).getType()){
            case TYPE_ARTIST_TITLE:
                return artistsStr;
            case TYPE_ALBUM_TITLE:
                return albumsStr;
            case TYPE_TRACK_TITLE:
                return tracksStr;
            case TYPE_SHOW_TITLE:
                return showsStr;
            default:
                throw new IllegalArgumentException("wrong type: " + dataMap.get(i).getType());
        }
    }

    @Override
    public int getItemCount() {
        return dataMap.size();
    }

    /**
     * Emits the optional top spacer, then track, album, artist and show sections, then one closing
     * padding row, so the count is at least 1 even when all four lists are empty.
     */
    private void createDataMap(){
        // Clearing first lets the method run again without appending duplicate rows.
        dataMap.clear();
        if (this.pxTopFreeSpace > 0){
            dataMap.add(new ListItem(TYPE_TOP_FREE_SPACE));
        }
        if (this.showType == SHOW_ALL || this.showType == SHOW_TRACKS_ONLY){
            // The title is skipped for an empty list, so an empty section adds no rows at all.
            if (!trackList.isEmpty()) {
                dataMap.add(new ListItem(TYPE_TRACK_TITLE));
            }
            // Shows whichever is smaller, the list size or the cap; a cap of zero or below adds no
            // item rows.
            int end = Math.min(trackList.size(), this.numberOfTracksToShow);
            for (int i = 0; i < end; i++) {
                dataMap.add(new ListItem(TYPE_TRACK, i));
            }
            // Added only under SHOW_ALL and only when the list exceeds the cap: five tracks with a
            // cap of 3 add this row, exactly three do not.
            if (this.showType == SHOW_ALL && trackList.size() > this.numberOfTracksToShow) {
                dataMap.add(new ListItem(TYPE_TRACK_MORE));
            }
        }

        // Same pattern as the track section, for albums.
        if (this.showType == SHOW_ALL || this.showType == SHOW_ALBUMS_ONLY) {
            if (!albumList.isEmpty()) {
                dataMap.add(new ListItem(TYPE_ALBUM_TITLE));
            }
            int end = Math.min(albumList.size(), this.numberOfAlbumsToShow);
            for (int i = 0; i < end; i++) {
                dataMap.add(new ListItem(TYPE_ALBUM, i));
            }
            if (this.showType == SHOW_ALL && albumList.size() > this.numberOfAlbumsToShow) {
                dataMap.add(new ListItem(TYPE_ALBUM_MORE));
            }
        }

        // Same pattern, for artists.
        if (this.showType == SHOW_ALL || this.showType == SHOW_ARTISTS_ONLY){
            if (!artistList.isEmpty()) {
                dataMap.add(new ListItem(TYPE_ARTIST_TITLE));
            }
            int end = Math.min(artistList.size(), this.numberOfArtistsToShow);
            for (int i = 0; i < end; i++) {
                dataMap.add(new ListItem(TYPE_ARTIST, i));
            }
            if (this.showType == SHOW_ALL && artistList.size() > this.numberOfArtistsToShow) {
                dataMap.add(new ListItem(TYPE_ARTIST_MORE));
            }
        }

        // Same pattern, for shows.
        if (this.showType == SHOW_ALL || this.showType == SHOW_SHOWS_ONLY){
            if (!showList.isEmpty()) {
                dataMap.add(new ListItem(TYPE_SHOW_TITLE));
            }
            int end = Math.min(showList.size(), this.numberOfShowsToShow);
            for (int i = 0; i < end; i++) {
                dataMap.add(new ListItem(TYPE_SHOW, i));
            }
            if (this.showType == SHOW_ALL && showList.size() > this.numberOfShowsToShow) {
                dataMap.add(new ListItem(TYPE_SHOW_MORE));
            }
        }
        // Always last, so the final section never ends flush against the bottom edge.
        dataMap.add(new ListItem(TYPE_VERTICAL_PADDING));
    }

    @Override
    public int getItemViewType(int position) {
        return dataMap.get(position).getType();
    }

    /**
     * Call after changing a cap, the show type or the contents of the source lists; without it,
     * dataMap keeps old indices that may no longer match the lists.
     */
    public void reCreateMapAndNotify() {
        createDataMap();
        notifyDataSetChanged();
    }

    /**
     * Item rows open the matching activity with the model behind the row. "See all" rows call the
     * listener only when one is set. Titles and spacers fall through with no action.
     */
    @Override
    public void onClick(View v) {
        // The tag is the Integer stored by onBindViewHolder, unboxed here.
        int pos = (int) v.getTag();
        int type = getItemViewType(pos);
        Intent intent = null;
        switch (type){
            case TYPE_ARTIST:
                intent = ArtistActivity.getIntent(context, getArtist(pos));
                break;
            case TYPE_ALBUM:
                intent = AlbumActivity.getIntent(context, getAlbum(pos));
                break;
            case TYPE_TRACK:
                intent = TrackActivity.getIntent(context, getTrack(pos));
                break;
            case TYPE_SHOW:
                intent = ShowActivity.getIntent(context, getShow(pos));
                break;
            case TYPE_ARTIST_MORE:
                if (listener != null){
                    listener.onArtistShowMore();
                }
                break;
            case TYPE_ALBUM_MORE:
                if (listener != null){
                    listener.onAlbumShowMore();
                }
                break;
            case TYPE_TRACK_MORE:
                if (listener != null){
                    listener.onTrackShowMore();
                }
                break;
            case TYPE_SHOW_MORE:
                if (listener != null){
                    listener.onShowShowMore();
                }
                break;
            default:
                break;
        }
        // Title, spacer and "see all" rows leave intent null, so no activity starts for them.
        if (intent != null)
            context.startActivity(intent);
    }

    /**
     * Holds the single text view of a section title row.
     */
    private class TitleHolder extends RecyclerView.ViewHolder{

        private TextView titleTV;

        public TitleHolder(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.item_list_title_text);
        }

        TextView getTitleTV() {
            return titleTV;
        }
    }

    /**
     * Holds the text view of a "see all" row.
     */
    private class SeeMoreHolder extends RecyclerView.ViewHolder{
        private TextView titleTV;

        public SeeMoreHolder(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.item_list_more_text);
        }

        TextView getTitleTV() {
            return titleTV;
        }

    }

    /**
     * One callback per section's "see all" row; the adapter only calls it, and what happens next
     * is up to the implementer.
     */
    public interface Listener{
        void onArtistShowMore();
        void onAlbumShowMore();
        void onTrackShowMore();
        void onShowShowMore();
    }

}
