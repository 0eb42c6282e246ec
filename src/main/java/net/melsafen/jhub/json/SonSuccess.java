package net.melsafen.jhub.json;

import android.support.annotation.Keep;

import java.util.List;

/**
 * Base of every reply: the analytics SDK's SonSuccess (errorCode stays null or 0 on success; on
 * failure it holds the server's code or a client-side one: 98, 99, 401, 460, 461 or the HTTP status),
 * with the warnings that the server may send, shown above the purchase form.
 */
@Keep
public class SonSuccess extends net.melsafen.amaroidsdk.dto.SonSuccess
{
    private List<String> warnings;

    public List<String> getWarnings()
    {
        return warnings;
    }

    public void setWarnings(List<String> warnings)
    {
        this.warnings = warnings;
    }
}
