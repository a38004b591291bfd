/*
 * Holds one ad to load: the platform, its position id, and a reward video or interstitial ad
 * object. AdLoadTask uses the reward video when it is set, falls back to the interstitial, and
 * fails with -1 when neither is set.
 */
package com.zeus.ads.impl.rewardvideo;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.reward.IRewardVideoAd;

/**
 * 一个待加载的激励视频或插屏（备选）广告
 */
public class AdEntry {
    private AdPlatform adPlatform;
    private String posId;
    private IRewardVideoAd rewardVideoAd;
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

    public IRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public void setRewardVideoAd(IRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    public IInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(IInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public String toString() {
        // This text is placed in AdLoadTask's error message when neither ad object is set, so all
        // four fields appear there, nulls included.
        return "AdEntry{" + "adPlatform=" + adPlatform + ", " + "posId=" + posId + ", " + "rewardVideoAd=" + rewardVideoAd + ", " + "interstitialAd=" + interstitialAd + '}';
    }
}
