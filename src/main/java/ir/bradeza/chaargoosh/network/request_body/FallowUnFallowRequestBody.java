/*
 * Adds an artistId to SecureRequestBody, naming the artist to follow or unfollow.
 */
package ir.bradeza.chaargoosh.network.request_body;

public class FallowUnFallowRequestBody extends SecureRequestBody {
    private Integer artistId;

    public Integer getArtistId() {
        return artistId;
    }

    public void setArtistId(Integer artistId) {
        this.artistId = artistId;
    }
}
