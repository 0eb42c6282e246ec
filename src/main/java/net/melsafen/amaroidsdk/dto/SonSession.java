package net.melsafen.amaroidsdk.dto;

import android.support.annotation.Keep;

/**
 * Reply of the session start: the id later events name.
 */
@Keep
public class SonSession extends SonSuccess {
    private Long sessionId;

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }
}
