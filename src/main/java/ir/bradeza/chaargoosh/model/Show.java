/*
 * A Parceler-ready holder of one video show, equal to other models by id through BaseModel.
 */
package ir.bradeza.chaargoosh.model;

import org.parceler.Parcel;

/**
 * A video show; duration in seconds.
 */
@Parcel
public class Show extends BaseModel {
    private String name;
    private String image;
    private String description;
    /**
     * An int count of seconds, e.g. 90 is one minute thirty.
     */
    private int duration;
    /**
     * The address of the video itself, separate from the image shown for it.
     */
    private String videoFile;
    private boolean likedByUser;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    /**
     * This accessor uses the is form, while Track and Artist use get for the same kind of flag.
     */
    public boolean isLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser;
    }
}
