/*
 * Response object describing one content entry in full: identity and version fields, text, ratings
 * and counts, pricing and purchase state, expansion file data, masks and compatibility values,
 * plus two nested lists. Every field is a boxed type or a List, so anything absent stays null, and
 * the getters hand back stored references without copying. The tracks list nests further
 * SonContent objects, so one instance can describe a whole collection.
 */
package net.melsafen.jhub.json;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SonContent extends SonSuccess {

    /**
     * articleId is a boxed Long, so == compares references. Two ids of 5 usually compare equal
     * through the Long cache, but two ids of 1000 can compare unequal, so match ids with equals or
     * longValue.
     */
    private Long articleId;

    private String type;

    private String title;

    private String shortDesc;

    private String description;

    private String updateDesc;

    /**
     * versionCode, preVersionCode and nextVersionCode are set independently; no setter checks that
     * they are in order.
     */
    private Long versionCode;

    private String versionName;

    private String packageName;

    /**
     * rate is a Long here but an Integer in SonItem. Copying it across needs intValue(), which
     * keeps 4 as 4 but wraps any value beyond the int range.
     */
    private Long rate;

    private Long rateCount;

    private Long downloads;

    private String author;

    private Long producerId;

    /**
     * catagoryId and catagoryName are separate fields; setting one leaves the other unchanged, so
     * the two can disagree.
     */
    private Long catagoryId;

    private String catagoryName;

    private String signature;

    private Long size;

    /**
     * Boolean flags such as commentable are boxed, so if (getCommentable()) throws
     * NullPointerException when the field was never set. Boolean.TRUE.equals(...) is the
     * null-tolerant check.
     */
    private Boolean commentable;

    /**
     * related holds SonItem entries, not SonContent, and its getter is deprecated while its setter
     * is not.
     */
    private List<SonItem> related;

    /**
     * paid, cost, buyTime and preCost are independent. No code here derives one from another, so
     * paid can be true beside a null cost.
     */
    private Boolean paid;

    private Long cost;

    private Long buyTime;

    /**
     * deric also exists on SonItem; both are Long, so the value copies across without conversion.
     */
    private Long deric;

    private Long consumeTime;

    private Boolean chargePay;

    private Long contentCollectionId;

    private String contentCollectionTitle;

    /**
     * Each element of tracks is a full SonContent that may carry its own tracks. Code walking this
     * tree must allow for any depth and for null lists at any level.
     */
    private List<SonContent> tracks;

    /**
     * minHubVersion and sdkVersion are Integers while versionCode is a Long, so comparing across
     * them needs explicit unboxing and widening.
     */
    private Integer minHubVersion;

    private Boolean renewable;

    /**
     * dataObb and patchObb are Strings paired with dataObbSize and patchObbSize. Each name and its
     * size are set separately, so either can be present without the other.
     */
    private String dataObb;

    private String patchObb;

    /**
     * permissions is a single String rather than a list; any splitting is left to the reader.
     */
    private String permissions;

    /**
     * The four wiki fields are separate: wikiProgress and wikiAble are Booleans, wikiUsers and
     * wikiDescription are Strings, and none is checked against another.
     */
    private Boolean wikiProgress;

    private Boolean wikiAble;

    private String wikiUsers;

    private String wikiDescription;

    /**
     * uuid is a Long distinct from articleId; nothing here ties the two together.
     */
    private Long uuid;

    private Boolean descriptionTranslated;

    private Long publishDate;

    private Long sells;

    /**
     * scCount and pvCount are Integers while downloads and sells are Longs. Sums should widen to
     * long first: 2000000000 plus 200000000 added as int wraps to a negative number.
     */
    private Integer scCount;

    private Integer pvCount;

    private Boolean streamSupport;

    /**
     * duration has no unit fixed in this class; it is stored exactly as set.
     */
    private Integer duration;

    private Boolean trial;

    private Boolean sample;

    private Long preCost;

    private Long preVersionCode;

    private Long nextVersionCode;

    private String reviewOnMobilestan;

    private String producerTitle;

    private Long dataObbSize;

    private Long patchObbSize;

    private Integer sdkVersion;

    /**
     * gpuMask, cpuMask and featureMask are Long values kept as received; this class applies no bit
     * logic to them.
     */
    private Long gpuMask;

    private Long cpuMask;

    private Long featureMask;

    /**
     * compatibilityLevel is an Integer held apart from the masks; nothing here computes it from
     * them.
     */
    private Integer compatibilityLevel;

    public Long getArticleId() {
        return articleId;
    }

    public String getAuthor() {
        return author;
    }

    public Long getBuyTime() {
        return buyTime;
    }

    public Long getCatagoryId() {
        return catagoryId;
    }

    public String getCatagoryName() {
        return catagoryName;
    }

    public Boolean getChargePay() {
        return chargePay;
    }

    public Boolean getCommentable() {
        return commentable;
    }

    public Integer getCompatibilityLevel() {
        return compatibilityLevel;
    }

    public Long getConsumeTime() {
        return consumeTime;
    }

    public Long getContentCollectionId() {
        return contentCollectionId;
    }

    public String getContentCollectionTitle() {
        return contentCollectionTitle;
    }

    public Long getCost() {
        return cost;
    }

    public Long getCpuMask() {
        return cpuMask;
    }

    public String getDataObb() {
        return dataObb;
    }

    public Long getDataObbSize() {
        return dataObbSize;
    }

    public Long getDeric() {
        return deric;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getDescriptionTranslated() {
        return descriptionTranslated;
    }

    public Long getDownloads() {
        return downloads;
    }

    public Integer getDuration() {
        return duration;
    }

    public Long getFeatureMask() {
        return featureMask;
    }

    public Long getGpuMask() {
        return gpuMask;
    }

    public Integer getMinHubVersion() {
        return minHubVersion;
    }

    public Long getNextVersionCode() {
        return nextVersionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public Boolean getPaid() {
        return paid;
    }

    public String getPatchObb() {
        return patchObb;
    }

    public Long getPatchObbSize() {
        return patchObbSize;
    }

    public String getPermissions() {
        return permissions;
    }

    public Long getPreCost() {
        return preCost;
    }

    public Long getPreVersionCode() {
        return preVersionCode;
    }

    public Long getProducerId() {
        return producerId;
    }

    public String getProducerTitle() {
        return producerTitle;
    }

    public Long getPublishDate() {
        return publishDate;
    }

    public Integer getPvCount() {
        return pvCount;
    }

    public Long getRate() {
        return rate;
    }

    public Long getRateCount() {
        return rateCount;
    }

    @Deprecated
    public List<SonItem> getRelated() {
        return related;
    }

    public Boolean getRenewable() {
        return renewable;
    }

    public String getReviewOnMobilestan() {
        return reviewOnMobilestan;
    }

    public Boolean getSample() {
        return sample;
    }

    public Integer getScCount() {
        return scCount;
    }

    public Integer getSdkVersion() {
        return sdkVersion;
    }

    public Long getSells() {
        return sells;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getSignature() {
        return signature;
    }

    public Long getSize() {
        return size;
    }

    public Boolean getStreamSupport() {
        return streamSupport;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through it changes this
     * object.
     */
    public List<SonContent> getTracks() {
        return tracks;
    }

    public Boolean getTrial() {
        return trial;
    }

    public String getType() {
        return type;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public Long getUuid() {
        return uuid;
    }

    public Long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public Boolean getWikiAble() {
        return wikiAble;
    }

    public String getWikiDescription() {
        return wikiDescription;
    }

    public Boolean getWikiProgress() {
        return wikiProgress;
    }

    public String getWikiUsers() {
        return wikiUsers;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBuyTime(Long buyTime) {
        this.buyTime = buyTime;
    }

    public void setCatagoryId(Long catagoryId) {
        this.catagoryId = catagoryId;
    }

    public void setCatagoryName(String catagoryName) {
        this.catagoryName = catagoryName;
    }

    public void setChargePay(Boolean chargePay) {
        this.chargePay = chargePay;
    }

    public void setCommentable(Boolean commentable) {
        this.commentable = commentable;
    }

    public void setCompatibilityLevel(Integer compatibilityLevel) {
        this.compatibilityLevel = compatibilityLevel;
    }

    public void setConsumeTime(Long consumeTime) {
        this.consumeTime = consumeTime;
    }

    public void setContentCollectionId(Long contentCollectionId) {
        this.contentCollectionId = contentCollectionId;
    }

    public void setContentCollectionTitle(String contentCollectionTitle) {
        this.contentCollectionTitle = contentCollectionTitle;
    }

    public void setCost(Long cost) {
        this.cost = cost;
    }

    public void setCpuMask(Long cpuMask) {
        this.cpuMask = cpuMask;
    }

    public void setDataObb(String dataObb) {
        this.dataObb = dataObb;
    }

    public void setDataObbSize(Long dataObbSize) {
        this.dataObbSize = dataObbSize;
    }

    public void setDeric(Long deric) {
        this.deric = deric;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTranslated(Boolean descriptionTranslated) {
        this.descriptionTranslated = descriptionTranslated;
    }

    public void setDownloads(Long downloads) {
        this.downloads = downloads;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setFeatureMask(Long featureMask) {
        this.featureMask = featureMask;
    }

    public void setGpuMask(Long gpuMask) {
        this.gpuMask = gpuMask;
    }

    public void setMinHubVersion(Integer minHubVersion) {
        this.minHubVersion = minHubVersion;
    }

    public void setNextVersionCode(Long nextVersionCode) {
        this.nextVersionCode = nextVersionCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public void setPatchObb(String patchObb) {
        this.patchObb = patchObb;
    }

    public void setPatchObbSize(Long patchObbSize) {
        this.patchObbSize = patchObbSize;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public void setPreCost(Long preCost) {
        this.preCost = preCost;
    }

    public void setPreVersionCode(Long preVersionCode) {
        this.preVersionCode = preVersionCode;
    }

    public void setProducerId(Long producerId) {
        this.producerId = producerId;
    }

    public void setProducerTitle(String producerTitle) {
        this.producerTitle = producerTitle;
    }

    public void setPublishDate(Long publishDate) {
        this.publishDate = publishDate;
    }

    public void setPvCount(Integer pvCount) {
        this.pvCount = pvCount;
    }

    public void setRate(Long rate) {
        this.rate = rate;
    }

    public void setRateCount(Long rateCount) {
        this.rateCount = rateCount;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list are seen through
     * getRelated.
     */
    public void setRelated(List<SonItem> related) {
        this.related = related;
    }

    public void setRenewable(Boolean renewable) {
        this.renewable = renewable;
    }

    public void setReviewOnMobilestan(String reviewOnMobilestan) {
        this.reviewOnMobilestan = reviewOnMobilestan;
    }

    public void setSample(Boolean sample) {
        this.sample = sample;
    }

    public void setScCount(Integer scCount) {
        this.scCount = scCount;
    }

    public void setSdkVersion(Integer sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSells(Long sells) {
        this.sells = sells;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setStreamSupport(Boolean streamSupport) {
        this.streamSupport = streamSupport;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Like setRelated, keeps the passed list by reference and accepts null.
     */
    public void setTracks(List<SonContent> tracks) {
        this.tracks = tracks;
    }

    public void setTrial(Boolean trial) {
        this.trial = trial;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setUuid(Long uuid) {
        this.uuid = uuid;
    }

    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setWikiAble(Boolean wikiAble) {
        this.wikiAble = wikiAble;
    }

    public void setWikiDescription(String wikiDescription) {
        this.wikiDescription = wikiDescription;
    }

    public void setWikiProgress(Boolean wikiProgress) {
        this.wikiProgress = wikiProgress;
    }

    public void setWikiUsers(String wikiUsers) {
        this.wikiUsers = wikiUsers;
    }
}
