/*
 * A plain data holder for one album, with a getter and setter per field. Its identity is the id
 * from BaseModel, and @Parcel lets Parceler pass it between Android components.
 */
package ir.bradeza.chaargoosh.model;

import org.parceler.Parcel;

/**
 * An album with its artist, category and price; the user flags are filled per user by the server.
 */
@Parcel
public class Album extends BaseModel {
    private String name;
    private String artistName;
    private String image;
    private String categoryName;
    private int numOfTracks;
    /**
     * Kept as text as received, unlike Track and Show, whose durations are int seconds.
     */
    private String duration;
    /**
     * An Integer, so it stays null when the JSON has no price, while the int and boolean fields
     * default to 0 and false.
     */
    private Integer price;
    private boolean boughtByUser;
    /**
     * Named with the is prefix, so Gson maps it from the key isLikedByUser, unlike the likedByUser
     * fields of Track and Show.
     */
    private boolean isLikedByUser;
    private String description;
    /**
     * A string, not epoch milliseconds like the times in Order and Transaction.
     */
    private String publishDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getNumOfTracks() {
        return numOfTracks;
    }

    public void setNumOfTracks(int numOfTracks) {
        this.numOfTracks = numOfTracks;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public boolean getBoughtByUser() {
        return boughtByUser;
    }

    public void setBoughtByUser(boolean boughtByUser) {
        this.boughtByUser = boughtByUser;
    }

    public boolean getIsLikedByUser() {
        return isLikedByUser;
    }

    public void setIsLikedByUser(boolean isLikedByUser) {
        this.isLikedByUser = isLikedByUser;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
