package net.melsafen.jhub.json;

import android.support.annotation.Keep;

/**
 * Reply of the account query: the MTN number bound to the ticket and whether it was verified.
 */
@Keep
public class SonSignUp extends SonSuccess
{
    private String mtnNum;
    private Boolean mtnVerify;

    public String getMtnNum()
    {
        return mtnNum;
    }

    public void setMtnNum(String mtnNum)
    {
        this.mtnNum = mtnNum;
    }

    public Boolean getMtnVerify()
    {
        return mtnVerify;
    }

    public void setMtnVerify(Boolean mtnVerify)
    {
        this.mtnVerify = mtnVerify;
    }
}
