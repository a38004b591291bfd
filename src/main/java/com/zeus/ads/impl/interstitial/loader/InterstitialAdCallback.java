/*
 * Listens to the interstitial ad being shown: it logs each event, keeps InterstitialAdManager's
 * loaded and showing flags in step with the ad, and forwards every event to the manager's outer
 * listener when one is set. Show, click and close also notify AdLifecycleTracker, and a show
 * records the interstitial time with AdPlatformManager.
 */
package com.zeus.ads.impl.interstitial.loader;

import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.reward.fullscreen.AdLifecycleTracker;
import com.zeus.ads.impl.platform.AdPlatformManager;
import com.zeus.log.api.LogUtils;

class InterstitialAdCallback implements IInterstitialAdListener {
    final InterstitialAdManager manager;

    InterstitialAdCallback(InterstitialAdManager _manager) {
        manager = _manager;
    }

    /**
     * Only logs and forwards; no manager flag changes on load.
     */
    @Override
    public void onAdLoaded() {
        LogUtils.d(InterstitialAdManager.TAG, "[interstitial ad onAdLoaded] ");
        // 加载回调
        ZeusAdsDebugLog.onLoaded(AdType.INTERSTITIAL, null);
        if (manager.adListener != null) {
            manager.adListener.onAdLoaded();
        }
    }

    @Override
    public void onAdShow(AdPlatform adPlatform, String scene) {
        LogUtils.d(InterstitialAdManager.TAG, "[interstitial ad onAdShow] adPlatform=" + adPlatform + ",scene=" + scene);
        ZeusAdsDebugLog.onShow(AdType.INTERSTITIAL, scene);
        // loaded is cleared on show and becomes true again only through isAdReady or a finished
        // load.
        manager.loaded = false;
        manager.showing = true;
        if (manager.adListener != null) {
            manager.adListener.onAdShow(adPlatform, scene);
        }
        AdLifecycleTracker.onAdCallback();
        AdPlatformManager.recordInterstitialTime();
    }

    @Override
    public void onAdClick(AdPlatform adPlatform, String scene) {
        LogUtils.d(InterstitialAdManager.TAG, "[interstitial ad onAdClick] adPlatform=" + adPlatform + ",scene=" + scene);
        ZeusAdsDebugLog.onClick(AdType.INTERSTITIAL, scene);
        // A click clears showing too, so show can run again before onAdClose arrives.
        manager.showing = false;
        if (manager.adListener != null) {
            manager.adListener.onAdClick(adPlatform, scene);
        }
        AdLifecycleTracker.onAdCallback();
    }

    /**
     * Reward events are ignored for interstitials and are not forwarded.
     */
    @Override
    public void onAdReward() {
    }

    @Override
    public void onAdRewardFailed() {
    }

    @Override
    public void onAdClose(AdPlatform adPlatform, String scene) {
        LogUtils.d(InterstitialAdManager.TAG, "[interstitial ad onAdClose] adPlatform=" + adPlatform + ",scene=" + scene);
        manager.showing = false;
        if (manager.adListener != null) {
            manager.adListener.onAdClose(adPlatform, scene);
        }
        AdLifecycleTracker.onAdCallback();
    }

    @Override
    public void onAdError(int errorCode, String message) {
        LogUtils.e(InterstitialAdManager.TAG, "[interstitial ad onAdError] code=" + errorCode + ",msg=" + message);
        ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, null, errorCode, message);
        // Clearing showing lets a later show proceed; unlike show, click and close, an error does
        // not notify AdLifecycleTracker.
        manager.showing = false;
        if (manager.adListener != null) {
            manager.adListener.onAdError(errorCode, message);
        }
    }
}
