package net.melsafen.jhub.json;

import android.support.annotation.Keep;

/**
 * Reply of the code verification: the ticket later requests carry.
 */
@Keep
public class SonSignIn extends SonSuccess
{
    private String ticket;

    public String getTicket()
    {
        return ticket;
    }

    public void setTicket(String ticket)
    {
        this.ticket = ticket;
    }
}
