/*
 * Checked exception carrying a numeric error code that fetchObject copies into its result.
 */
package net.melsafen.amaroidsdk.error;

public class ApiException extends Exception {
    private Integer errorCode;

    public ApiException(Integer errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
