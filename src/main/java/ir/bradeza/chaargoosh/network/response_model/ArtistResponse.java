package ir.bradeza.chaargoosh.network.response_model;

import com.google.gson.annotations.SerializedName;

import ir.bradeza.chaargoosh.model.Artist;

/**
 * The artist under "data", with the flags of the requesting user.
 */
public class ArtistResponse extends BaseResponse {

    @SerializedName("data")
    private Artist artist;

    public Artist getArtist() {
        return artist;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }
}
