/*
 * Show search filter with one optional flag for shows the user has liked.
 */
package ir.bradeza.chaargoosh.network.search_model;

public class ShowSearchModel {
    private Boolean likedByUser;

    public Boolean getLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(Boolean likedByUser) {
        this.likedByUser = likedByUser;
    }
}
