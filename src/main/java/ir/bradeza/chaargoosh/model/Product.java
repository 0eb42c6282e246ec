/*
 * A Parceler-ready holder of one store product, which Order and Transaction embed; equality comes
 * from the id in BaseModel.
 */
package ir.bradeza.chaargoosh.model;

import org.parceler.Parcel;

/**
 * A product of the store; price in toman.
 */
@Parcel
public class Product extends BaseModel {
    private String name;
    private String image;
    private String description;
    /**
     * An Integer rather than an int, so an absent price stays null instead of 0; callers must
     * check it before unboxing.
     */
    private Integer price;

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

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }
}
