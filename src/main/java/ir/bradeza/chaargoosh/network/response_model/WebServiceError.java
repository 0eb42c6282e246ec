package ir.bradeza.chaargoosh.network.response_model;

/**
 * Error of an answer; subCode is one of StatusList's SUB_CODE_ values.
 */
public class WebServiceError {
    private int subCode;

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }
}
