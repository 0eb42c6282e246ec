package net.melsafen.jhub.json;

import android.support.annotation.Keep;

/**
 * Reply of the MTN registration: the store's user name for the number.
 */
@Keep
public class SonAccount extends SonSuccess
{
    private String userName;

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
}
