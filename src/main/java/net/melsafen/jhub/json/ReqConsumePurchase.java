package net.melsafen.jhub.json;

import android.support.annotation.Keep;

/**
 * Request to consume one purchase by its token.
 */
@Keep
public class ReqConsumePurchase extends ReqGeneric
{
    private String purchaseToken;
    private String packageName;

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken)
    {
        this.purchaseToken = purchaseToken;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }
}
