/*
 * Plain holder for the fields shared by every analytics request. Each setter stores its argument
 * as given and each getter returns it, with no checks or defaults, so a field stays null until it
 * is set. @Keep stops minification from removing the class.
 */
package net.melsafen.amaroidsdk.dto;

import android.support.annotation.Keep;

/**
 * Fields every analytics request carries: the app's package and version, and the three tags the
 * app set through Amaroid.setTags.
 */
@Keep
public class ReqGeneric {
    private String packageName;
    private String versionName;
    /**
     * Boxed Long, so a version code that was never set reads as null rather than zero.
     */
    private Long versionCode;
    private String tag;
    private String tag2;
    private String tag3;

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public Long getVersionCode() {
        return versionCode;
    }

    public String getTag() {
        return tag;
    }

    public String getTag2() {
        return tag2;
    }

    public String getTag3() {
        return tag3;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public void setTag3(String tag3) {
        this.tag3 = tag3;
    }
}
