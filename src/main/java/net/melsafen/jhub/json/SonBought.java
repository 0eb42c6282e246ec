/*
 * Response object for a completed purchase, pairing the bought SonItem with userPid, userName and
 * userPoints plus a token and a date, alongside what SonSuccess carries.
 */
package net.melsafen.jhub.json;

import android.support.annotation.Keep;

@Keep
public class SonBought extends SonSuccess
{
    /**
     * A single nested SonItem; getItem returns the stored reference, so changes made through it
     * show up here.
     */
    private SonItem item;

    private Long userPid;

    private Long userPoints;

    /**
     * token and date are boxed Longs and may be null, so unboxing them to long without a check
     * throws NullPointerException.
     */
    private Long token;

    private Long date;

    private String userName;

    public Long getDate()
    {
        return date;
    }

    public SonItem getItem()
    {
        return item;
    }

    public Long getToken()
    {
        return token;
    }

    public String getUserName()
    {
        return userName;
    }

    public Long getUserPid()
    {
        return userPid;
    }

    public Long getUserPoints()
    {
        return userPoints;
    }

    public void setDate(Long date)
    {
        this.date = date;
    }

    public void setItem(SonItem item)
    {
        this.item = item;
    }

    public void setToken(Long token)
    {
        this.token = token;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setUserPid(Long userPid)
    {
        this.userPid = userPid;
    }

    public void setUserPoints(Long userPoints)
    {
        this.userPoints = userPoints;
    }
}
