/*
 * Response object for one item entry: identity and version data, title and authorship, pricing,
 * rate, point and time values, consumed, banned and trial flags, and a list of SonAccount
 * requesters. It is nested inside SonBought and is the element type of SonContent's related list,
 * while itself extending SonSuccess. All fields are boxed types or a List and stay null until set.
 */
package net.melsafen.jhub.json;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SonItem extends SonSuccess
{
    /**
     * assetId and uuid are both Long identifiers kept side by side; nothing here links one to the
     * other.
     */
    private Long assetId;

    /**
     * consumed, banned and trial are boxed Booleans, so a missing value reads as null rather than
     * false, and unboxing one in a condition then throws NullPointerException.
     */
    private Boolean consumed;

    private Boolean banned;

    private String contentType;

    private Long uuid;

    private String versionName;

    private Long versionCode;

    private String title;

    private String packageName;

    private String author;

    private String publisher;

    /**
     * cost and preCost are independent Longs and no difference is computed here. A caller wanting
     * preCost minus cost must check both for null first.
     */
    private Long cost;

    private Long preCost;

    /**
     * rate is an Integer here but a Long in SonContent. Moving a value from there with intValue()
     * keeps 5 as 5 but silently wraps anything past 2147483647.
     */
    private Integer rate;

    private Long point;

    private Long deric;

    private Long time;

    private Boolean trial;

    /**
     * setRequesters stores the given list as is and getRequesters returns that same list, so both
     * sides share one instance.
     */
    private List<SonAccount> requesters;

    public Long getAssetId()
    {
        return assetId;
    }

    public String getAuthor()
    {
        return author;
    }

    public Boolean getBanned()
    {
        return banned;
    }

    public Boolean getConsumed()
    {
        return consumed;
    }

    public String getContentType()
    {
        return contentType;
    }

    public Long getCost()
    {
        return cost;
    }

    public Long getDeric()
    {
        return deric;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public Long getPoint()
    {
        return point;
    }

    public Long getPreCost()
    {
        return preCost;
    }

    public String getPublisher()
    {
        return publisher;
    }

    public Integer getRate()
    {
        return rate;
    }

    public List<SonAccount> getRequesters()
    {
        return requesters;
    }

    public Long getTime()
    {
        return time;
    }

    public String getTitle()
    {
        return title;
    }

    public Boolean getTrial()
    {
        return trial;
    }

    public Long getUuid()
    {
        return uuid;
    }

    public Long getVersionCode()
    {
        return versionCode;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public void setAssetId(Long assetId)
    {
        this.assetId = assetId;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public void setBanned(Boolean banned)
    {
        this.banned = banned;
    }

    public void setConsumed(Boolean consumed)
    {
        this.consumed = consumed;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public void setCost(Long cost)
    {
        this.cost = cost;
    }

    public void setDeric(Long deric)
    {
        this.deric = deric;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setPoint(Long point)
    {
        this.point = point;
    }

    public void setPreCost(Long preCost)
    {
        this.preCost = preCost;
    }

    public void setPublisher(String publisher)
    {
        this.publisher = publisher;
    }

    public void setRate(Integer rate)
    {
        this.rate = rate;
    }

    public void setRequesters(List<SonAccount> requesters)
    {
        this.requesters = requesters;
    }

    public void setTime(Long time)
    {
        this.time = time;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTrial(Boolean trial)
    {
        this.trial = trial;
    }

    public void setUuid(Long uuid)
    {
        this.uuid = uuid;
    }

    public void setVersionCode(Long versionCode)
    {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }
}
