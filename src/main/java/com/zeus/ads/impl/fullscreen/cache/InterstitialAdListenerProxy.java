/*
 * Forwards interstitial ad events to the manager's active listener, chosen by useInnerListener,
 * and keeps the manager's showing and adLoaded flags in step with the ad's state. Events are
 * logged to ZeusAdsDebugLog under the full-screen video type, so both ad kinds share one reporting
 * stream. Reward callbacks are accepted but ignored.
 */
package com.zeus.ads.impl.fullscreen.cache;

import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.platform.AdPlatformManager;
import com.zeus.ads.impl.reward.fullscreen.AdLifecycleTracker;
import com.zeus.log.api.LogUtils;

class InterstitialAdListenerProxy implements IInterstitialAdListener {
    final FullScreenVideoManager manager;

    InterstitialAdListenerProxy(FullScreenVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClick(AdPlatform adPlatform, String scene) {
        LogUtils.d(FullScreenVideoManager.TAG, "[interstitial ad onAdClick] adPlatform="+adPlatform+",scene="+scene);
        ZeusAdsDebugLog.onClick(AdType.FULLSCREEN_VIDEO, scene);
        // Here a click also clears showing, which the full-screen proxy does not do on click.
        manager.showing = false;
        if (manager.useInnerListener) {
            if (manager.innerAdListener != null) {
                manager.innerAdListener.onAdClick(adPlatform, scene);
            }
        } else {
            if (manager.adListener != null) {
                manager.adListener.onAdClick(adPlatform, scene);
            }
        }
        // Click and close ping AdLifecycleTracker; error and loaded events do not.
        AdLifecycleTracker.onAdEvent();
    }

    @Override
    public void onAdClose(AdPlatform adPlatform, String scene) {
        LogUtils.d(FullScreenVideoManager.TAG, "[interstitial ad onAdClose] adPlatform="+adPlatform+",scene="+scene);
        // Clearing showing on close allows CacheRefreshTask to reload again.
        manager.showing = false;
        if (manager.useInnerListener) {
            if (manager.innerAdListener != null) {
                manager.innerAdListener.onAdClose(adPlatform, scene);
            }
        } else {
            if (manager.adListener != null) {
                manager.adListener.onAdClose(adPlatform, scene);
            }
        }
        AdLifecycleTracker.onAdEvent();
    }

    @Override
    public void onAdError(int code, String msg) {
        // Errors are logged at error level, unlike the full-screen proxy's debug level.
        LogUtils.e(FullScreenVideoManager.TAG, "[interstitial ad onAdError] code="+code+",msg="+msg);
        ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, manager.scene, code, msg);
        // A failed show also ends the showing state so refreshes are not blocked.
        manager.showing = false;
        if (manager.useInnerListener) {
            if (manager.innerAdListener != null) {
                manager.innerAdListener.onAdError(code, msg);
            }
        } else {
            if (manager.adListener != null) {
                manager.adListener.onAdError(code, msg);
            }
        }
    }

    @Override
    public void onAdLoaded() {
        LogUtils.d(FullScreenVideoManager.TAG, "[interstitial ad onAdLoaded] ");
        // Load has no scene, so the debug log gets null.
        ZeusAdsDebugLog.onLoaded(AdType.FULLSCREEN_VIDEO, null);
        if (manager.useInnerListener) {
            if (manager.innerAdListener != null) {
                manager.innerAdListener.onAdLoaded();
            }
        } else {
            if (manager.adListener != null) {
                manager.adListener.onAdLoaded();
            }
        }
    }

    @Override
    public void onAdReward() {
        // do nothing.
    }

    @Override
    public void onAdRewardFailed() {
        // do nothing.
    }

    @Override
    public void onAdShow(AdPlatform adPlatform, String scene) {
        LogUtils.d(FullScreenVideoManager.TAG, "[interstitial ad onAdShow] adPlatform="+adPlatform+",scene="+scene);
        ZeusAdsDebugLog.onShow(AdType.FULLSCREEN_VIDEO, scene);
        // Showing uses up the cached ad: adLoaded goes false while showing goes true until close,
        // click or error.
        manager.adLoaded = false;
        manager.showing = true;
        if (manager.useInnerListener) {
            if (manager.innerAdListener != null) {
                manager.innerAdListener.onAdShow(adPlatform, scene);
            }
        } else {
            if (manager.adListener != null) {
                manager.adListener.onAdShow(adPlatform, scene);
            }
        }
        // Show also pings AdLifecycleTracker and records the interstitial time with the platform
        // manager.
        AdLifecycleTracker.onAdEvent();
        AdPlatformManager.recordInterstitialTime();
    }
}
