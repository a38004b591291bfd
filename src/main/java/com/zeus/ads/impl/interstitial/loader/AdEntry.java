/*
 * Holds one pending interstitial ad with its platform and position ID. AdPlatformLoader loads the
 * ad and returns this same entry to its listener, so the entry identifies which platform's load
 * finished.
 */
package com.zeus.ads.impl.interstitial.loader;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 一个待加载的插屏广告
 */
public class AdEntry {
    private AdPlatform adPlatform;
    private String posId;
    /**
     * When null, AdPlatformLoader reports error -1 instead of loading.
     */
    private IInterstitialAd ad;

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

    public IInterstitialAd getAd() {
        return ad;
    }

    public void setAd(IInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public String toString() {
        return "AdEntry{" + "adPlatform=" + adPlatform + ", " + "posId=" + posId + ", " + "ad=" + ad + '}';
    }
}
