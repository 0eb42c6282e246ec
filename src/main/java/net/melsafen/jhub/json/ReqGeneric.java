/*
 * Base for request objects that stamps each instance with a market version and a market port at
 * construction time.
 */
package net.melsafen.jhub.json;

import android.support.annotation.Keep;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.inappsdk.R;

@Keep
public class ReqGeneric
{
    private Integer marketVersion;
    private Integer marketPort;

    public ReqGeneric()
    {
        marketVersion = CharkhoneSdkApp.getMarketVersion();
        // Parses the CH_SDK_marketId string resource from the inappsdk R class. A value of "3"
        // gives 3, while a non-numeric value throws NumberFormatException out of every subclass
        // constructor.
        marketPort = Integer.parseInt(CharkhoneSdkApp.getContext().getResources().getString(R.string.CH_SDK_marketId));
    }

    public Integer getMarketPort()
    {
        return marketPort;
    }

    public Integer getMarketVersion()
    {
        return marketVersion;
    }

    public void setMarketPort(Integer marketPort)
    {
        this.marketPort = marketPort;
    }

    public void setMarketVersion(Integer marketVersion)
    {
        this.marketVersion = marketVersion;
    }
}
