/*
 * Plain mutable holder for one ad event. Every field is a String that the reporting ad module sets
 * and the analytics services read back, with no checks. Any field left unset stays null. toString
 * prints each field unquoted, so a null value reads as null and an empty value leaves nothing
 * after the equals sign.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * An ad event as the ad modules report it; cached as JSON before consent.
 */
public class AdEvent {

    private String adType;
    private String adEvent;
    private String adPlat;
    private String adPosId;
    private String adScene;
    private String adSourcePlat;
    private String adSourcePosId;
    private String msg;
    /**
     * adSdkVersion is kept as raw text and is never parsed as a number.
     */
    private String adSdkVersion;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdEvent() {
        return adEvent;
    }

    public void setAdEvent(String adEvent) {
        this.adEvent = adEvent;
    }

    public String getAdPlat() {
        return adPlat;
    }

    public void setAdPlat(String adPlat) {
        this.adPlat = adPlat;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getAdScene() {
        return adScene;
    }

    public void setAdScene(String adScene) {
        this.adScene = adScene;
    }

    public String getAdSourcePlat() {
        return adSourcePlat;
    }

    public void setAdSourcePlat(String adSourcePlat) {
        this.adSourcePlat = adSourcePlat;
    }

    public String getAdSourcePosId() {
        return adSourcePosId;
    }

    public void setAdSourcePosId(String adSourcePosId) {
        this.adSourcePosId = adSourcePosId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAdSdkVersion() {
        return adSdkVersion;
    }

    public void setAdSdkVersion(String adSdkVersion) {
        this.adSdkVersion = adSdkVersion;
    }

    /**
     * String concatenation turns each null field into the text null, so toString works on a partly
     * filled event.
     */
    @Override
    public String toString() {
        return "AdEvent{" +
                "adType=" + adType +
                ", adEvent=" + adEvent +
                ", adPlat=" + adPlat +
                ", adPosId=" + adPosId +
                ", adScene=" + adScene +
                ", adSourcePlat=" + adSourcePlat +
                ", adSourcePosId=" + adSourcePosId +
                ", msg=" + msg +
                ", adSdkVersion=" + adSdkVersion +
                '}';
    }
}
