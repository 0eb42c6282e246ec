/*
 * Request body for an analytics event, sent as JSON in the "param" form field. One class covers
 * push, exception and page-view events: type names the kind, and AmaroidClient fills only the
 * fields for that kind. @Keep stops code shrinkers from removing or renaming the fields, so the
 * JSON names stay the same as the field names.
 */
package net.melsafen.amaroidsdk.dto;

import android.support.annotation.Keep;

@Keep
public class ReqEvent extends ReqGeneric{
    /**
     * Set by AmaroidClient to "Push", "Exception" or "PageView".
     */
    private String type;
    private Long sessionId;
    private Long pushId;
    private String stackTrace;
    /**
     * Supplied by the caller of sendExceptionEvent; this class does not compute it.
     */
    private Integer stackTraceHash;
    private String pushAction;
    private String pushTarget;
    private String userAction;
    private String pageName;

    public String getPageName() {
        return pageName;
    }

    public String getPushAction() {
        return pushAction;
    }

    public Long getPushId() {
        return pushId;
    }

    public String getPushTarget() {
        return pushTarget;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public Integer getStackTraceHash() {
        return stackTraceHash;
    }

    public String getType() {
        return type;
    }

    public String getUserAction() {
        return userAction;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPushAction(String pushAction) {
        this.pushAction = pushAction;
    }

    public void setPushId(Long pushId) {
        this.pushId = pushId;
    }

    public void setPushTarget(String pushTarget) {
        this.pushTarget = pushTarget;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setStackTraceHash(Integer stackTraceHash) {
        this.stackTraceHash = stackTraceHash;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }
}
