package ir.bradeza.chaargoosh.network.request_body;

/**
 * Request body carrying the show id to like or dislike.
 */
public class ShowLikeDislikeRequestBody extends SecureRequestBody {
    private Integer showId;

    public Integer getShowId() {
        return showId;
    }

    public void setShowId(Integer showId) {
        this.showId = showId;
    }
}
