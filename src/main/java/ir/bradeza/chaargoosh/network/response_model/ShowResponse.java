package ir.bradeza.chaargoosh.network.response_model;

import com.google.gson.annotations.SerializedName;

import ir.bradeza.chaargoosh.model.Show;

/**
 * The show under "data", with the flags of the requesting user.
 */
public class ShowResponse extends BaseResponse {

    @SerializedName("data")
    private Show show;

    public Show getShow() {
        return show;
    }

    public void setShow(Show show) {
        this.show = show;
    }
}
