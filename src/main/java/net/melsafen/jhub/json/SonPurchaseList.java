/*
 * Reply of the owned-items call, adding three string lists to SonSuccess. Each setter keeps the
 * list reference it is given, and nothing here checks that the three lengths match.
 */
package net.melsafen.jhub.json;

import android.support.annotation.Keep;

import java.util.List;

/**
 * Owned items: parallel lists of SKUs, purchase data JSON and their signatures.
 */
@Keep
public class SonPurchaseList extends SonSuccess
{
    private List<String> skus;
    private List<String> purchases;
    private List<String> signatures;

    public List<String> getSkus()
    {
        return skus;
    }

    public void setSkus(List<String> skus)
    {
        this.skus = skus;
    }

    public List<String> getPurchases()
    {
        return purchases;
    }

    public void setPurchases(List<String> purchases)
    {
        this.purchases = purchases;
    }

    public List<String> getSignatures()
    {
        return signatures;
    }

    /**
     * No signature is checked here; the list is only stored.
     */
    public void setSignatures(List<String> signatures)
    {
        this.signatures = signatures;
    }
}
