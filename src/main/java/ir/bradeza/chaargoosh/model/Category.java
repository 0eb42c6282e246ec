/*
 * A Parceler-ready holder of a category's name and image, identified by the id inherited from
 * BaseModel.
 */
package ir.bradeza.chaargoosh.model;

import org.parceler.Parcel;

/**
 * A music category.
 */
@Parcel
public class Category extends BaseModel {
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
