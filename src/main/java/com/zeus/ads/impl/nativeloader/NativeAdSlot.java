/*
 * Holds one pending native ad with its platform and position ID. SingleAdLoader loads nativeAd and
 * returns this same slot to its callback, so the slot shows which candidate finished.
 */
package com.zeus.ads.impl.nativeloader;

import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 一个待加载的原生广告
 */
public class NativeAdSlot {
    private AdPlatform adPlatform;
    private String posId;
    /**
     * When null, SingleAdLoader reports error -1 without loading.
     */
    private INativeAd nativeAd;

    public AdPlatform getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public INativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public String toString() {
        return "NativeAdSlot{" + "adPlatform=" + adPlatform + ", " + "posId=" + posId + ", " + "nativeAd=" + nativeAd + '}';
    }
}
