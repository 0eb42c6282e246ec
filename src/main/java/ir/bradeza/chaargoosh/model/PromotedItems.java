/*
 * A Parceler-ready group holding one list per item kind, beside its name and type; equality is by
 * id through BaseModel.
 */
package ir.bradeza.chaargoosh.model;

import java.util.ArrayList;
import java.util.List;
import org.parceler.Parcel;

/**
 * A promoted group: type 1 tracks, 2 albums, 3 artists, 4 shows; all four lists are present, empty when unused.
 */
@Parcel
public class PromotedItems extends BaseModel {
    private String name;
    private int type;
    /**
     * Lists start empty, so a getter returns an empty list when nothing was set. A setter given
     * null replaces that, and the getter then returns null.
     */
    private List<Artist> artistList = new ArrayList<>();
    private List<Album> albumList = new ArrayList<>();
    private List<Track> trackList = new ArrayList<>();
    private List<Show> showList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the held list itself, so changes made through it change this object.
     */
    public List<Artist> getArtistList() {
        return artistList;
    }

    public void setArtistList(List<Artist> artistList) {
        this.artistList = artistList;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<Album> albumList) {
        this.albumList = albumList;
    }

    public List<Track> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<Track> trackList) {
        this.trackList = trackList;
    }

    public List<Show> getShowList() {
        return showList;
    }

    public void setShowList(List<Show> showList) {
        this.showList = showList;
    }
}
