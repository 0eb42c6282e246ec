/*
 * A Parceler-ready holder of a banner item's name and image; its id from BaseModel is its only
 * other state.
 */
package ir.bradeza.chaargoosh.model;

import org.parceler.Parcel;

/**
 * An item of the home banner slider.
 */
@Parcel
public class SliderItem extends BaseModel {
    private String name;
    private String image;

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
}
