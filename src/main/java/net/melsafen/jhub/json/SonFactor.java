/*
 * Response object that adds a single factorId, null until set, to what SonSuccess carries.
 */
package net.melsafen.jhub.json;

import android.support.annotation.Keep;

@Keep
public class SonFactor extends SonSuccess
{
    private Long factorId;

    public Long getFactorId()
    {
        return factorId;
    }

    public void setFactorId(Long factorId)
    {
        this.factorId = factorId;
    }
}
