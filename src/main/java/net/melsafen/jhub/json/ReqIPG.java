package net.melsafen.jhub.json;

import android.support.annotation.Keep;

/**
 * Request for the bank gateway parameters of a payment (factor).
 */
@Keep
public class ReqIPG extends ReqGeneric
{
    private Long paymentId;

    public Long getPaymentId()
    {
        return paymentId;
    }

    public void setPaymentId(Long paymentId)
    {
        this.paymentId = paymentId;
    }
}
