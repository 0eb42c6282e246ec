/*
 * Response shape with an error code and detail, filled from the server's JSON or set by
 * AmaroidClient.fetchObject when a request fails.
 */
package net.melsafen.amaroidsdk.dto;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class SonSuccess implements Serializable {
    /**
     * AmaroidClient sets 99 for an empty reply or parse failure, or the ApiException code for a
     * failed request.
     */
    private Integer errorCode;
    private String errorDetail;

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
