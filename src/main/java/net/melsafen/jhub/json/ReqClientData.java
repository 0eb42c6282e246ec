/*
 * Adds twelve device fields to the shared request fields of ReqGeneric. Each is a bare
 * getter/setter pair that stores values as given, so a field that is never filled stays null.
 * Nothing here validates a value or derives one from another.
 */
package net.melsafen.jhub.json;

import android.support.annotation.Keep;

/**
 * Request carrying the device fields that DeviceHeaders.fillRequestData copies in.
 */
@Keep
public class ReqClientData extends ReqGeneric
{
    private String brand;
    private String model;
    private String fingerprint;
    /**
     * Boxed Integer, so null marks an API level that was never filled rather than any real level.
     */
    private Integer apiLevel;
    private String layout;
    /**
     * imei and netIdent are kept as raw strings, and no format or length rule applies to them
     * here.
     */
    private String imei;
    private String netIdent;
    /**
     * nativeMask, densityMask and featureMask, like gpuMask below, are Longs carried as given;
     * this class never reads or combines their bits.
     */
    private Long nativeMask;
    private Long densityMask;
    private Long featureMask;
    private String macAddress;
    private Long gpuMask;

    public String getBrand()
    {
        return brand;
    }

    public void setBrand(String brand)
    {
        this.brand = brand;
    }

    public String getModel()
    {
        return model;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public String getFingerprint()
    {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint)
    {
        this.fingerprint = fingerprint;
    }

    public Integer getApiLevel()
    {
        return apiLevel;
    }

    public void setApiLevel(Integer apiLevel)
    {
        this.apiLevel = apiLevel;
    }

    public String getLayout()
    {
        return layout;
    }

    public void setLayout(String layout)
    {
        this.layout = layout;
    }

    public String getImei()
    {
        return imei;
    }

    public void setImei(String imei)
    {
        this.imei = imei;
    }

    public String getNetIdent()
    {
        return netIdent;
    }

    public void setNetIdent(String netIdent)
    {
        this.netIdent = netIdent;
    }

    public Long getNativeMask()
    {
        return nativeMask;
    }

    public void setNativeMask(Long nativeMask)
    {
        this.nativeMask = nativeMask;
    }

    public Long getDensityMask()
    {
        return densityMask;
    }

    public void setDensityMask(Long densityMask)
    {
        this.densityMask = densityMask;
    }

    public Long getFeatureMask()
    {
        return featureMask;
    }

    public void setFeatureMask(Long featureMask)
    {
        this.featureMask = featureMask;
    }

    public String getMacAddress()
    {
        return macAddress;
    }

    public void setMacAddress(String macAddress)
    {
        this.macAddress = macAddress;
    }

    public Long getGpuMask()
    {
        return gpuMask;
    }

    /**
     * Passing null clears the value, as it does for every setter in this class.
     */
    public void setGpuMask(Long gpuMask)
    {
        this.gpuMask = gpuMask;
    }
}
