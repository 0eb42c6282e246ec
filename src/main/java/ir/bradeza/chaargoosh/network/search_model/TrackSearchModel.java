/*
 * Track search filters by artist, album, single-track flag, liked and bought state. Wrapper types
 * let unset filters stay null.
 */
package ir.bradeza.chaargoosh.network.search_model;

public class TrackSearchModel {
    private Integer artistId;
    private Integer albumId;
    private Boolean singleTracks;
    private Boolean likedByUser;
    public Boolean boughtByUser;

    public Integer getArtistId() {
        return artistId;
    }

    public void setArtistId(Integer artistId) {
        this.artistId = artistId;
    }

    public Integer getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Integer albumId) {
        this.albumId = albumId;
    }

    /**
     * getSingleTrack/setSingleTrack and getSingleTracks/setSingleTracks are two names for the same
     * singleTracks field.
     */
    public Boolean getSingleTrack() {
        return singleTracks;
    }

    public void setSingleTrack(Boolean singleTracks) {
        this.singleTracks = singleTracks;
    }

    public Boolean getSingleTracks() {
        return singleTracks;
    }

    public void setSingleTracks(Boolean singleTracks) {
        this.singleTracks = singleTracks;
    }

    public Boolean getLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(Boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    /**
     * boughtByUser is public, so it can also be read or written directly without these accessors.
     */
    public Boolean getBoughtByUser() {
        return boughtByUser;
    }

    public void setBoughtByUser(Boolean boughtByUser) {
        this.boughtByUser = boughtByUser;
    }
}
