/*
 * Album search filters, held in wrapper types so that any criterion left unset stays null. It has
 * two accessor pairs for the single-track flag.
 */
package ir.bradeza.chaargoosh.network.search_model;

public class AlbumSearchModel {
    private Integer artistId;
    private Boolean isSingleTrack;
    private Boolean likedByUser;
    private Boolean boughtByUser;
    private Integer categoryId;

    public Integer getArtistId() {
        return artistId;
    }

    public void setArtistId(Integer artistId) {
        this.artistId = artistId;
    }

    /**
     * getIsSingleTrack/setIsSingleTrack and getSingleTrack/setSingleTrack both read and write the
     * same isSingleTrack field, so a write through one pair is seen by the other.
     */
    public Boolean getIsSingleTrack() {
        return isSingleTrack;
    }

    public void setIsSingleTrack(Boolean isSingleTrack) {
        this.isSingleTrack = isSingleTrack;
    }

    public Boolean getLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(Boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public Boolean getBoughtByUser() {
        return boughtByUser;
    }

    public void setBoughtByUser(Boolean boughtByUser) {
        this.boughtByUser = boughtByUser;
    }

    public Boolean getSingleTrack() {
        return isSingleTrack;
    }

    public void setSingleTrack(Boolean singleTrack) {
        isSingleTrack = singleTrack;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }
}
