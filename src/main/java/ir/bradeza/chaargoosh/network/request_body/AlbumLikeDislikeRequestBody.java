package ir.bradeza.chaargoosh.network.request_body;

/**
 * Request body carrying the album id to like or dislike.
 */
public class AlbumLikeDislikeRequestBody extends SecureRequestBody {
    private Integer albumId;

    public Integer getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Integer albumId) {
        this.albumId = albumId;
    }
}
