/*
 * Relays interstitial-ad events to the manager's adListener, logging each one under the video ad
 * type, so an interstitial shown through the manager reports like a video. It also keeps the
 * manager's flags: onAdShow clears loaded and sets pending, and onAdClose clears pending, which
 * CacheTimerTask reads to avoid reloading during display. Click, close and show also notify
 * AdLifecycleTracker.
 */
package com.zeus.ads.impl.rewardvideo;

import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.platform.AdPlatformManager;
import com.zeus.ads.impl.reward.fullscreen.AdLifecycleTracker;
import com.zeus.log.api.LogUtils;

class InterstitialListenerAdapter implements IInterstitialAdListener {

    final RewardVideoManager owner;

    InterstitialListenerAdapter(RewardVideoManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClick(AdPlatform platform, String scene) {
        LogUtils.d(RewardVideoManager.TAG, "[interstitial ad onAdClick] adPlatform=" + platform
                + ",scene=" + scene);
        ZeusAdsDebugLog.onClick(AdType.VIDEO, scene);
        if (owner.adListener != null) {
            owner.adListener.onAdClick(platform, scene);
        }
        AdLifecycleTracker.onAdActivity();
    }

    @Override
    public void onAdClose(AdPlatform platform, String scene) {
        LogUtils.d(RewardVideoManager.TAG, "[interstitial ad onAdClose] adPlatform=" + platform
                + ",scene=" + scene);
        // Clearing pending lets CacheTimerTask resume caching on its next run.
        owner.pending = false;
        if (owner.adListener != null) {
            owner.adListener.onAdClose(platform, scene);
        }
        AdLifecycleTracker.onAdActivity();
    }

    @Override
    public void onAdError(int code, String message) {
        LogUtils.e(RewardVideoManager.TAG, "[interstitial ad onAdError] code=" + code
                + ",msg=" + message);
        ZeusAdsDebugLog.onFailed(AdType.VIDEO, null, code, message);
        if (owner.adListener != null) {
            // Errors leave loaded and pending unchanged; only the listener and the debug log hear
            // of them.
            owner.adListener.onAdError(code, message);
        }
    }

    @Override
    public void onAdLoaded() {
        LogUtils.d(RewardVideoManager.TAG, "[interstitial ad onAdLoaded] ");
        // No scene or platform comes with this callback, so null is logged in that place.
        ZeusAdsDebugLog.onLoaded(AdType.VIDEO, null);
        if (owner.adListener != null) {
            owner.adListener.onAdLoaded();
        }
    }

    @Override
    public void onAdReward() {
        LogUtils.d(RewardVideoManager.TAG, "[interstitial ad onAdReward] ");
        // This callback carries no scene, so the scene stored on the manager is logged.
        ZeusAdsDebugLog.onReward(AdType.VIDEO, owner.scene);
        if (owner.adListener != null) {
            owner.adListener.onAdReward();
        }
        // Runs after the listener has been told of the reward.
        AdPlatformManager.recordVideoInterstitialTime();
    }

    @Override
    public void onAdRewardFailed() {
        LogUtils.d(RewardVideoManager.TAG, "[interstitial ad onAdRewardFailed] ");
        ZeusAdsDebugLog.onRewardFailed(AdType.VIDEO, owner.scene);
        if (owner.adListener != null) {
            owner.adListener.onAdRewardFailed();
        }
    }

    @Override
    public void onAdShow(AdPlatform platform, String scene) {
        LogUtils.d(RewardVideoManager.TAG, "[interstitial ad onAdShow] adPlatform=" + platform
                + ",scene=" + scene);
        ZeusAdsDebugLog.onShow(AdType.VIDEO, scene);
        // A shown ad counts as used, so loaded drops to false; pending holds CacheTimerTask back
        // until onAdClose.
        owner.loaded = false;
        owner.pending = true;
        if (owner.adListener != null) {
            owner.adListener.onAdShow(platform, scene);
        }
        AdLifecycleTracker.onAdActivity();
    }
}
