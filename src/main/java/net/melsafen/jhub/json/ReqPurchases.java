package net.melsafen.jhub.json;

import android.support.annotation.Keep;

/**
 * Request for the owned items of a package (type, packageName of ReqInApp), page by page.
 */
@Keep
public class ReqPurchases extends ReqInApp
{
    private String continuationToken;

    public String getContinuationToken()
    {
        return continuationToken;
    }

    public void setContinuationToken(String continuationToken)
    {
        this.continuationToken = continuationToken;
    }
}
