/*
 * Request object for in-app purchase calls, carrying a package name, type, sku, purchase token,
 * sku list and delay value. These come along with the market fields that ReqGeneric sets at
 * construction. Callers fill in only what a given call needs; the rest stay null.
 */
package net.melsafen.jhub.json;

import android.support.annotation.Keep;

@Keep
public class ReqInApp extends ReqGeneric
{
    private String packageName;
    private String type;
    private String sku;
    private String purchaseToken;
    /**
     * The sku list is one String, not a collection, so any separator format is left to whoever
     * builds it.
     */
    private String skuList;
    private Integer delayPayment;

    public Integer getDelayPayment()
    {
        return delayPayment;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    public String getSku()
    {
        return sku;
    }

    public String getSkuList()
    {
        return skuList;
    }

    public String getType()
    {
        return type;
    }

    public void setDelayPayment(Integer delayPayment)
    {
        this.delayPayment = delayPayment;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setPurchaseToken(String purchaseToken)
    {
        this.purchaseToken = purchaseToken;
    }

    public void setSku(String sku)
    {
        this.sku = sku;
    }

    public void setSkuList(String skuList)
    {
        this.skuList = skuList;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
