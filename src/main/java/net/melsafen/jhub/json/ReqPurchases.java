package net.melsafen.jhub.json;

import android.support.annotation.Keep;

/**
 * Request for the owned items of a package, page by page.
 */
@Keep
public class ReqPurchases extends ReqGeneric
{
    private String type;
    private String packageName;
    private String continuationToken;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public String getContinuationToken()
    {
        return continuationToken;
    }

    public void setContinuationToken(String continuationToken)
    {
        this.continuationToken = continuationToken;
    }
}
