/*
 * Adapter that NativeAdManager.doShow installs on the ad it shows; it relays each ad event to the
 * manager's public listener when one is set. Every event is logged, and all events except close
 * are also recorded in ZeusAdsDebugLog. Show, close and click additionally call
 * AdLifecycleTracker.onAdInteraction after the relay, so the tracker sees every user-visible
 * interaction. The forwarder keeps no state of its own; the only manager state it changes is
 * isLoaded on show.
 */
package com.zeus.ads.impl.nativeloader;

import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.reward.fullscreen.AdLifecycleTracker;
import com.zeus.log.api.LogUtils;

class NativeAdEventForwarder implements INativeAdListener {

    final NativeAdManager manager;

    NativeAdEventForwarder(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded() {
        LogUtils.d(NativeAdManager.TAG, "[native ad onAdLoaded] ");
        ZeusAdsDebugLog.onLoaded(AdType.NATIVE, null);
        if (this.manager.listener != null) {
            this.manager.listener.onAdLoaded();
        }
    }

    @Override
    public void onAdError(int errorCode, String errorMsg) {
        LogUtils.e(NativeAdManager.TAG,
                "[native ad onAdError] " + "code=" + errorCode + ",msg=" + errorMsg);
        ZeusAdsDebugLog.onFailed(AdType.NATIVE, null, errorCode, errorMsg);
        if (this.manager.listener != null) {
            this.manager.listener.onAdError(errorCode, errorMsg);
        }
    }

    @Override
    public void onAdShow(AdPlatform adPlatform, String scene) {
        LogUtils.d(NativeAdManager.TAG,
                "[native ad onAdShow] " + "adPlatform=" + adPlatform + ",scene=" + scene);
        ZeusAdsDebugLog.onShow(AdType.NATIVE, scene);
        // A shown ad counts as used up. Clearing isLoaded makes the next doLoad fetch again
        // instead of answering from the cached flag.
        this.manager.isLoaded = false;
        if (this.manager.listener != null) {
            this.manager.listener.onAdShow(adPlatform, scene);
        }
       AdLifecycleTracker.onAdInteraction();
    }

    @Override
    public void onAdClose(AdPlatform adPlatform, String scene) {
        // Close is logged and relayed but not recorded in ZeusAdsDebugLog, unlike show and click.
        LogUtils.d(NativeAdManager.TAG,
                "[native ad onAdClose] " + "adPlatform=" + adPlatform + ",scene=" + scene);
        if (this.manager.listener != null) {
            this.manager.listener.onAdClose(adPlatform, scene);
        }
       AdLifecycleTracker.onAdInteraction();
    }

    @Override
    public void onAdClick(AdPlatform adPlatform, String scene) {
        LogUtils.d(NativeAdManager.TAG,
                "[native ad onAdClick] " + "adPlatform=" + adPlatform + ",scene=" + scene);
        ZeusAdsDebugLog.onClick(AdType.NATIVE, scene);
        if (this.manager.listener != null) {
            this.manager.listener.onAdClick(adPlatform, scene);
        }
       AdLifecycleTracker.onAdInteraction();
    }
}
