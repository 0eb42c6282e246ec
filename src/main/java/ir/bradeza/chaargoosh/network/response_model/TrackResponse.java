package ir.bradeza.chaargoosh.network.response_model;

import com.google.gson.annotations.SerializedName;

import ir.bradeza.chaargoosh.model.Track;

/**
 * The track under "data", with the flags of the requesting user.
 */
public class TrackResponse extends BaseResponse {

    @SerializedName("data")
    private Track track;

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }
}
