/*
 * Holds only a title beside the inherited id; unlike most models here, it has no @Parcel.
 */
package ir.bradeza.chaargoosh.model;

/**
 * A category of store products.
 */
public class ProductCategory extends BaseModel {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
