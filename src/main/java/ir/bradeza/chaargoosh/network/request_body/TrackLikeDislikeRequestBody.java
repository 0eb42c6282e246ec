/*
 * Adds a trackId to SecureRequestBody, naming the track to like or dislike.
 */
package ir.bradeza.chaargoosh.network.request_body;

public class TrackLikeDislikeRequestBody extends SecureRequestBody {
    private Integer trackId;

    public Integer getTrackId() {
        return trackId;
    }

    public void setTrackId(Integer trackId) {
        this.trackId = trackId;
    }
}
