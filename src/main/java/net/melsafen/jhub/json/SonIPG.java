/*
 * Response object holding a gatewayUrl, merchantId, amount and returnUrl in addition to the
 * SonSuccess fields; all four start as null.
 */
package net.melsafen.jhub.json;

import android.support.annotation.Keep;

@Keep
public class SonIPG extends SonSuccess
{
    private String gatewayUrl;
    private String merchantId;
    /**
     * amount is a boxed Long, so reading it as a long when it was never set throws
     * NullPointerException.
     */
    private Long amount;
    private String returnUrl;

    public Long getAmount()
    {
        return amount;
    }

    public String getGatewayUrl()
    {
        return gatewayUrl;
    }

    public String getMerchantId()
    {
        return merchantId;
    }

    public String getReturnUrl()
    {
        return returnUrl;
    }

    public void setAmount(Long amount)
    {
        this.amount = amount;
    }

    public void setGatewayUrl(String gatewayUrl)
    {
        this.gatewayUrl = gatewayUrl;
    }

    public void setMerchantId(String merchantId)
    {
        this.merchantId = merchantId;
    }

    public void setReturnUrl(String returnUrl)
    {
        this.returnUrl = returnUrl;
    }
}
