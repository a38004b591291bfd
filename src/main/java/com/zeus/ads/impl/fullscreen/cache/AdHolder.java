/*
 * Holds one pending full-screen video or interstitial ad with its platform and position ID, for
 * AdLoadTask to load and hand back through its callback. AdLoadTask loads fullScreenVideoAd when
 * both ad fields are set and reports error -1 when neither is.
 */
package com.zeus.ads.impl.fullscreen.cache;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 一个待加载的全屏视频或插屏（备选）广告
 */
public class AdHolder {
    private AdPlatform adPlatform;
    private String posId;
    /**
     * When non-null, this is loaded and interstitialAd is ignored.
     */
    private IFullScreenVideoAd fullScreenVideoAd;
    /**
     * Loaded only when fullScreenVideoAd is null.
     */
    private IInterstitialAd interstitialAd;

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

    public IFullScreenVideoAd getFullScreenVideoAd() {
        return fullScreenVideoAd;
    }

    public void setFullScreenVideoAd(IFullScreenVideoAd fullScreenVideoAd) {
        this.fullScreenVideoAd = fullScreenVideoAd;
    }

    public IInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(IInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public String toString() {
        return "AdHolder{" + "adPlatform=" + adPlatform + ", " + "posId=" + posId + ", " + "fullScreenVideoAd=" + fullScreenVideoAd + ", " + "interstitialAd=" + interstitialAd + '}';
    }
}
