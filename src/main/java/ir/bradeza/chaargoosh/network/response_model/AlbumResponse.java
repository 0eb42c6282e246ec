package ir.bradeza.chaargoosh.network.response_model;

import com.google.gson.annotations.SerializedName;

import ir.bradeza.chaargoosh.model.Album;

/**
 * The album under "data", with the flags of the requesting user.
 */
public class AlbumResponse extends BaseResponse {

    @SerializedName("data")
    private Album album;

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }
}
