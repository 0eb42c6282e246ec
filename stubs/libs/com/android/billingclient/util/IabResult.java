// Stand-in for the in-app billing helper library (no registry serves it): the outcome of a billing
// operation, a billing response code (0 = OK) or one of IabHelper's own negative codes.
package com.android.billingclient.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message != null && message.trim().length() > 0
                ? message + " (response: " + IabHelper.getResponseDesc(response) + ")"
                : IabHelper.getResponseDesc(response);
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
