/*
 * Artist search filters by category and by whether the user follows the artist; unset values stay
 * null.
 */
package ir.bradeza.chaargoosh.network.search_model;

public class ArtistSearchModel {

    private Integer category;
    private Boolean followedByUser;

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Boolean getFollowedByUser() {
        return followedByUser;
    }

    public void setFollowedByUser(Boolean followedByUser) {
        this.followedByUser = followedByUser;
    }
}
