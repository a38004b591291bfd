/*
 * Banner ad contract: set event parameters, load, and destroy.
 */
package com.zeus.sdk.ad;

public interface TTBaseBannerAd {
    void setParams(String eventType, boolean isReward);

    void loadAd();

    void destroyAd();
}
