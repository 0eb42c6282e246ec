package ir.bradeza.chaargoosh.network.request_body;

/**
 * Request body naming the album to buy, with the shared fields of SecureRequestBody.
 */
public class BuyAlbumRequestBody extends SecureRequestBody {
    private Integer albumId;

    public Integer getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Integer albumId) {
        this.albumId = albumId;
    }
}
