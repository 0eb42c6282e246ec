package net.melsafen.jhub.json;

import android.support.annotation.Keep;

import java.util.List;

/**
 * Reply listing the payment methods of an article, such as "MTN" and "IPG".
 */
@Keep
public class SonPaymentMethods extends SonSuccess
{
    private List<String> methods;

    public List<String> getMethods()
    {
        return methods;
    }

    public void setMethods(List<String> methods)
    {
        this.methods = methods;
    }
}
