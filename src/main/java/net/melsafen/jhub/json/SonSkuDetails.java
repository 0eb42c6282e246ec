package net.melsafen.jhub.json;

import android.support.annotation.Keep;

import java.util.List;

/**
 * SKU details, one JSON text per SKU.
 */
@Keep
public class SonSkuDetails extends SonSuccess
{
    private List<String> skus;

    public List<String> getSkus()
    {
        return skus;
    }

    public void setSkus(List<String> skus)
    {
        this.skus = skus;
    }
}
