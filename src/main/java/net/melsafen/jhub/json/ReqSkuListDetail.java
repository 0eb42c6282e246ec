package net.melsafen.jhub.json;

import android.support.annotation.Keep;

/**
 * Request for the details of SKUs given as a JSON array text.
 */
@Keep
public class ReqSkuListDetail extends ReqGeneric
{
    private String skuList;
    private String type;
    private String packageName;

    public String getSkuList()
    {
        return skuList;
    }

    public void setSkuList(String skuList)
    {
        this.skuList = skuList;
    }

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
}
