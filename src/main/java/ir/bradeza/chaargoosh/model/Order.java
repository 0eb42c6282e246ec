package ir.bradeza.chaargoosh.model;

/**
 * An order of a product; date in epoch milliseconds.
 */
public class Order extends BaseModel {
    private long date;
    private Product product;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
