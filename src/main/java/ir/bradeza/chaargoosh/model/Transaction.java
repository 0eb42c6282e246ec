/*
 * Holds the type, amount and time of one credit movement, with nested album, track and product
 * fields to describe what it concerns.
 */
package ir.bradeza.chaargoosh.model;

import org.parceler.Parcel;

/**
 * A credit transaction: type 1 add credit, 2 album, 3 track, 4 product; insertTime in epoch milliseconds.
 */
@Parcel
public class Transaction extends BaseModel {
    private int type;
    /**
     * A long, whereas the prices of Album and Product are Integer and Track's is an int.
     */
    private long price;
    /**
     * Can be passed straight to new java.util.Date(insertTime).
     */
    private long insertTime;
    private Album album;
    private Track track;
    private Product product;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
