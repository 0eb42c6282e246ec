/*
 * Response whose JSON "data" field carries the user's new credit as a long, next to the status
 * fields inherited from BaseResponse.
 */
package ir.bradeza.chaargoosh.network.response_model;

import com.google.gson.annotations.SerializedName;

public class GetCreditResponse extends BaseResponse {

    /**
     * new credit
     */
    @SerializedName("data")
    private long newCredit;

    public long getNewCredit() {
        return newCredit;
    }

    public void setNewCredit(long newCredit) {
        this.newCredit = newCredit;
    }
}
