/*
 * Request object that adds an mtnNum, mtnCode, email and username to the fields ReqClientData
 * provides; each is a plain String that stays null until its setter runs.
 */
package net.melsafen.jhub.json;

import android.support.annotation.Keep;

@Keep
public class ReqMtn extends ReqClientData
{
    /**
     * No setter here checks format or emptiness; an empty string is stored exactly as given.
     */
    private String mtnNum;
    private String mtnCode;
    private String email;
    private String username;

    public String getEmail()
    {
        return email;
    }

    public String getMtnCode()
    {
        return mtnCode;
    }

    public String getMtnNum()
    {
        return mtnNum;
    }

    public String getUsername()
    {
        return username;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setMtnCode(String mtnCode)
    {
        this.mtnCode = mtnCode;
    }

    public void setMtnNum(String mtnNum)
    {
        this.mtnNum = mtnNum;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }
}
