package net.melsafen.jhub.json;

import android.support.annotation.Keep;

/**
 * Request for the number the operator sees; the time makes each body differ.
 */
@Keep
public class ReqNumber extends ReqGeneric
{
    private Long time;

    public Long getTime()
    {
        return time;
    }

    public void setTime(Long time)
    {
        this.time = time;
    }
}
