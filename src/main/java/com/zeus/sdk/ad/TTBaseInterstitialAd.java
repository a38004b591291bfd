/*
 * Interstitial ad contract: readiness query, parameters, two load variants, destroy.
 */
package com.zeus.sdk.ad;

public interface TTBaseInterstitialAd {

    boolean hasInterstitialAd();

    void setParams(String eventType, boolean isReward);

    void loadAd();

    void loadAd(boolean showOnReady);

    void destroyAd();
}
