/*
 * Bean for the config server's reply, kept apart from BaseResponse, so it carries none of the
 * status, error or version fields; callers read resultCode first and then the two addresses in
 * Result.
 */
package ir.bradeza.chaargoosh.network.response_model;

/**
 * Answer of the config server, in its own envelope: result_code (200 = ok) and the addresses the
 * app is to use under "result".
 */
public class ConstantResponse {
    /**
     * An int field defaults to 0 when the reply has no code, and 0 is not the 200 that means
     * success.
     */
    private int resultCode;
    private Result result;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private String webServiceRoot;
        private String paymentServerAddress;

        public String getWebServiceRoot() {
            return webServiceRoot;
        }

        public void setWebServiceRoot(String webServiceRoot) {
            this.webServiceRoot = webServiceRoot;
        }

        public String getPaymentServerAddress() {
            return paymentServerAddress;
        }

        public void setPaymentServerAddress(String paymentServerAddress) {
            this.paymentServerAddress = paymentServerAddress;
        }
    }
}
