package net.melsafen.jhub.json;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * Base of every reply: errorCode stays null (or 0) on success; on failure it holds the server's code
 * or a client-side one (98, 99, 401, 460, 461 or the HTTP status). warnings, when the server sends
 * them, are shown above the purchase form.
 */
@Keep
public class SonSuccess implements Serializable
{
    private Integer errorCode;
    private String errorDetail;
    private List<String> warnings;

    public Integer getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorDetail()
    {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail)
    {
        this.errorDetail = errorDetail;
    }

    public List<String> getWarnings()
    {
        return warnings;
    }

    public void setWarnings(List<String> warnings)
    {
        this.warnings = warnings;
    }
}
