/*
 * Holds the integer codes that SibCallback compares with the body's status, plus sub codes for
 * specific server errors.
 */
package ir.bradeza.chaargoosh.network;

public abstract class StatusList {
    /**
     * Only 200 and 201 make SibCallback call onSuccess.
     */
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_DEPRECATED = 201;
    public static final int STATUS_PLANNED = 202;
    public static final int STATUS_REMOVED = 203;
    public static final int STATUS_FILED_ERROR = 400;

    // sub status codes:
    public static final int SUB_CODE_EMAIL_ALREADY_EXISTS = 105;
    public static final int SUB_CODE_USER_DOES_NOT_EXIST = 104;
    public static final int SUB_CODE_CREDIT_NOT_ENOUGH = 107;
    public static final int SUB_CODE_EMAIL_IS_INVALID = 109;
    public static final int SUB_CODE_EMAIL_OR_PASSWORD_INCORRECT = 110;
}
