/*
 * Receives every event from the banner currently being shown and forwards it to the manager's
 * caller listener, with logging and debug-log reports. Show, click and close events also call
 * AdLifecycleTracker.onBannerAction(). Errors are handled differently: while the manager still has
 * queued candidates and its activity is alive, an error triggers showNextAd() instead of reaching
 * the caller.
 */
package com.zeus.ads.impl.reward.display.banner;

import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.reward.fullscreen.AdLifecycleTracker;
import com.zeus.log.api.LogUtils;

/**
 * 横幅广告监听适配
 */
class BannerListenerAdapter implements IBannerAdListener {

    /**
     * Its package-private fields are read on every event rather than copied, so each callback sees
     * the manager's latest listener and retry state.
     */
    final BannerAdManager owner;

    BannerListenerAdapter(BannerAdManager manager) {
        this.owner = manager;
    }

    @Override
    public void onAdShow(AdPlatform adPlatform, String scene) {
        LogUtils.d(BannerAdManager.TAG, "[banner ad onAdShow] adPlatform=" + adPlatform + ",scene=" + scene);
        ZeusAdsDebugLog.onShow(AdType.BANNER, scene);
        if (owner.adListener != null) {
            owner.adListener.onAdShow(adPlatform, scene);
        }
        AdLifecycleTracker.onBannerAction();
    }

    @Override
    public void onAdClick(AdPlatform adPlatform, String scene) {
        LogUtils.d(BannerAdManager.TAG, "[banner ad onAdClick] adPlatform=" + adPlatform + ",scene=" + scene);
        ZeusAdsDebugLog.onClick(AdType.BANNER, scene);
        if (owner.adListener != null) {
            owner.adListener.onAdClick(adPlatform, scene);
        }
        AdLifecycleTracker.onBannerAction();
    }

    @Override
    public void onAdClose(AdPlatform adPlatform, String scene) {
        LogUtils.d(BannerAdManager.TAG, "[banner ad onAdClose] adPlatform=" + adPlatform + ",scene=" + scene);
        if (owner.adListener != null) {
            owner.adListener.onAdClose(adPlatform, scene);
        }
        AdLifecycleTracker.onBannerAction();
    }

    @Override
    public void onAdError(int errorCode, String errorMsg) {
        LogUtils.w(BannerAdManager.TAG, "[banner ad onAdError] code=" + errorCode + ",msg=" + errorMsg);
        // A retry needs both retryPending and a live activity; otherwise the error is final and is
        // reported with the scene from the last show().
        if (owner.retryPending && owner.activityRef != null && owner.activityRef.get() != null) {
            owner.showNextAd(owner.activityRef.get(), owner.gravity, owner.scene);
        } else {
            if (owner.adListener != null) {
                owner.adListener.onAdError(errorCode, errorMsg);
            }
            ZeusAdsDebugLog.onFailed(AdType.BANNER, owner.scene, errorCode, errorMsg);
        }

    }

    @Override
    public void onAdLoaded() {
        LogUtils.d(BannerAdManager.TAG, "[banner ad onAdLoaded] ");
        // The scene comes from the manager, since this callback carries none of its own.
        ZeusAdsDebugLog.onLoaded(AdType.BANNER, owner.scene);
        if (owner.adListener != null) {
            owner.adListener.onAdLoaded();
        }
    }
}
