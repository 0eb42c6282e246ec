/*
 * Adds a trackId to SecureRequestBody, naming the track to buy in the request.
 */
package ir.bradeza.chaargoosh.network.request_body;

public class BuyTrackRequestBody extends SecureRequestBody {
    private Integer trackId;

    public Integer getTrackId() {
        return trackId;
    }

    public void setTrackId(Integer trackId) {
        this.trackId = trackId;
    }
}
