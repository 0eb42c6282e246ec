package ir.bradeza.chaargoosh.network.response_model;

/**
 * Envelope of every answer of the web service: the status in the body (StatusList), the error
 * when there is one, and the latest API version such as "v2".
 */
public class BaseResponse {
    private int status;
    private WebServiceError error;
    private String latestAvailableVersion;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public WebServiceError getError() {
        return error;
    }

    public void setError(WebServiceError error) {
        this.error = error;
    }

    public String getLatestAvailableVersion() {
        return latestAvailableVersion;
    }

    public void setLatestAvailableVersion(String latestAvailableVersion) {
        this.latestAvailableVersion = latestAvailableVersion;
    }
}
