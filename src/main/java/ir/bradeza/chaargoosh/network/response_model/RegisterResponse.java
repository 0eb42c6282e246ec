package ir.bradeza.chaargoosh.network.response_model;

import com.google.gson.annotations.SerializedName;

import ir.bradeza.chaargoosh.model.User;

/**
 * The signed-in or signed-up user under "data", with its token and credit.
 */
public class RegisterResponse extends BaseResponse {

    @SerializedName("data")
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
