/*
 * A Parceler-ready holder of one track, with album and artist names, media address and size, and
 * the per-user bought and liked flags. It is equal to other models by id through BaseModel.
 */
package ir.bradeza.chaargoosh.model;

import org.parceler.Parcel;

/**
 * A track; duration in seconds, size in bytes, trackUrl is both the stream and the download address.
 */
@Parcel
public class Track extends BaseModel {
    private String name;
    private String albumName;
    private String artistName;
    private String genre;
    private String image;
    private String trackUrl;
    /**
     * Seconds as an int, e.g. 245 is 4:05.
     */
    private int trackDuration;
    /**
     * A long, so sizes past about 2 GiB, beyond what an int holds, still fit.
     */
    private long trackSize;
    /**
     * A plain int, unlike the Integer prices of Album and Product. An absent price reads as 0, so
     * 0 cannot tell a free track from a missing price.
     */
    private int price;
    /**
     * Filled by the server for the requesting user; false when the answer omits it.
     */
    private boolean boughtByUser;
    private boolean likedByUser;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public int getTrackDuration() {
        return trackDuration;
    }

    public void setTrackDuration(int trackDuration) {
        this.trackDuration = trackDuration;
    }

    public long getTrackSize() {
        return trackSize;
    }

    public void setTrackSize(long trackSize) {
        this.trackSize = trackSize;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean getBoughtByUser() {
        return boughtByUser;
    }

    public void setBoughtByUser(boolean boughtByUser) {
        this.boughtByUser = boughtByUser;
    }

    public boolean getLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser;
    }
}
