/*
 * Request body that opens an analytics session. It holds the app's host and device details and is
 * sent as JSON by AmaroidClient.startSession. The boxed types let any value stay null, and Gson
 * leaves null fields out of the JSON because the builder never enables serializeNulls. @Keep keeps
 * the field names unchanged by code shrinkers, so the JSON keys stay the same.
 */
package net.melsafen.amaroidsdk.dto;

import android.support.annotation.Keep;

import java.util.Date;

@Keep
public class ReqSession extends ReqGeneric {
    private String hostBrand;
    private String hostModel;
    private String hostLayout;
    private Integer hostApiLevel;
    private Integer hostDensity;
    /**
     * Both masks are passed through from the caller as Long values and are not interpreted here.
     */
    private Long hostFeatureMask;
    private Long hostNativeMask;

    private String deviceIdent;
    /**
     * imei and imsi are copied unchanged from the arguments of startSession.
     */
    private String imei;
    private String imsi;
    /**
     * Written in the pattern "yyyy/MM/dd HH:mm:ss" by the custom Gson serializer. startSession
     * never sets either date, so both are usually left out of the JSON.
     */
    private Date lastDate;
    private Date startDate;

    public String getDeviceIdent() {
        return deviceIdent;
    }

    public Integer getHostApiLevel() {
        return hostApiLevel;
    }

    public String getHostBrand() {
        return hostBrand;
    }

    public Integer getHostDensity() {
        return hostDensity;
    }

    public Long getHostFeatureMask() {
        return hostFeatureMask;
    }

    public String getHostLayout() {
        return hostLayout;
    }

    public String getHostModel() {
        return hostModel;
    }

    public Long getHostNativeMask() {
        return hostNativeMask;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setDeviceIdent(String deviceIdent) {
        this.deviceIdent = deviceIdent;
    }

    public void setHostApiLevel(Integer hostApiLevel) {
        this.hostApiLevel = hostApiLevel;
    }

    public void setHostBrand(String hostBrand) {
        this.hostBrand = hostBrand;
    }

    public void setHostDensity(Integer hostDensity) {
        this.hostDensity = hostDensity;
    }

    public void setHostFeatureMask(Long hostFeatureMask) {
        this.hostFeatureMask = hostFeatureMask;
    }

    public void setHostLayout(String hostLayout) {
        this.hostLayout = hostLayout;
    }

    public void setHostModel(String hostModel) {
        this.hostModel = hostModel;
    }

    public void setHostNativeMask(Long hostNativeMask) {
        this.hostNativeMask = hostNativeMask;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

}
