/*
 * A Parceler-ready data holder for one artist, equal to another model by id through BaseModel.
 */
package ir.bradeza.chaargoosh.model;

import org.parceler.Parcel;

/**
 * An artist with biography and followers.
 */
@Parcel
public class Artist extends BaseModel {
    private String name;
    private String image;
    private String biography;
    /**
     * An int, so a count missing from the answer reads as 0.
     */
    private int followerCount;
    /**
     * A per-user flag that is false when the answer omits it.
     */
    private boolean followedByUser;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public boolean getFollowedByUser() {
        return followedByUser;
    }

    public void setFollowedByUser(boolean followedByUser) {
        this.followedByUser = followedByUser;
    }
}
