/*
 * Holds one banner candidate: the platform, its position id and the banner ad object. Each is set
 * on its own and stays null until set, and nothing here checks that they are present. toString
 * prints all three, nulls included, for log lines.
 */
package com.zeus.ads.impl.reward.display.banner;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * 横幅广告队列中的一项
 */
public class BannerQueueItem {
    private AdPlatform adPlatform;
    private String posId;
    private IBannerAd bannerAd;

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

    public IBannerAd getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(IBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public String toString() {
        return "BannerQueueItem{" + "adPlatform=" + adPlatform + ", " + "posId=" + posId + ", " + "bannerAd=" + bannerAd + '}';
    }
}
