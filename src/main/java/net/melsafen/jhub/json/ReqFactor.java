/*
 * Holds the fields of one outgoing request about a factor: article id, factor id, payment text,
 * type, developer payload, a delay value and an amaroidSessionId. These sit on top of the market
 * fields that ReqGeneric fills in. Callers create it, call only the setters they need and pass it
 * on; every field starts as null and stays null unless set.
 */
package net.melsafen.jhub.json;

import android.support.annotation.Keep;

@Keep
public class ReqFactor extends ReqGeneric
{
    private Long articleId;
    private Long factorId;
    private String payment;
    private Long amaroidSessionId;
    private String type;
    private String developerPayload;
    /**
     * A boxed Integer, so an unset delay reads as null rather than 0.
     */
    private Integer delayPayment;

    public Long getAmaroidSessionId()
    {
        return amaroidSessionId;
    }

    public Long getArticleId()
    {
        return articleId;
    }

    public Integer getDelayPayment()
    {
        return delayPayment;
    }

    public String getDeveloperPayload()
    {
        return developerPayload;
    }

    public Long getFactorId()
    {
        return factorId;
    }

    public String getPayment()
    {
        return payment;
    }

    public String getType()
    {
        return type;
    }

    public void setAmaroidSessionId(Long amaroidSessionId)
    {
        this.amaroidSessionId = amaroidSessionId;
    }

    public void setArticleId(Long articleId)
    {
        this.articleId = articleId;
    }

    public void setDelayPayment(Integer delayPayment)
    {
        this.delayPayment = delayPayment;
    }

    public void setDeveloperPayload(String developerPayload)
    {
        this.developerPayload = developerPayload;
    }

    public void setFactorId(Long factorId)
    {
        this.factorId = factorId;
    }

    public void setPayment(String payment)
    {
        this.payment = payment;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
