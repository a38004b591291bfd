/*
 * Relays reward-video events to the manager's adListener and the debug log, mirroring
 * InterstitialListenerAdapter and adding video start and finish events. Show clears loaded and
 * sets pending, close clears pending, and CacheTimerTask skips its refresh while pending is set.
 * Click, close, show and play finish also notify AdLifecycleTracker, and reward records a time in
 * AdPlatformManager after the listener returns.
 */
package com.zeus.ads.impl.rewardvideo;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.platform.AdPlatformManager;
import com.zeus.ads.impl.reward.fullscreen.AdLifecycleTracker;
import com.zeus.log.api.LogUtils;

class RewardVideoListenerAdapter implements IRewardVideoAdListener {

    final RewardVideoManager owner;

    RewardVideoListenerAdapter(RewardVideoManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClick(AdPlatform platform, String scene) {
        LogUtils.d(RewardVideoManager.TAG, "[reward video ad onAdClick] adPlatform=" + platform
                + ",scene=" + scene);
        ZeusAdsDebugLog.onClick(AdType.VIDEO, scene);
        if (owner.adListener != null) {
            owner.adListener.onAdClick(platform, scene);
        }
        AdLifecycleTracker.onAdActivity();
    }

    @Override
    public void onAdClose(AdPlatform platform, String scene) {
        LogUtils.d(RewardVideoManager.TAG, "[reward video ad onAdClose] adPlatform=" + platform
                + ",scene=" + scene);
        // Without this reset, pending stays true and CacheTimerTask never reloads unready ads
        // again.
        owner.pending = false;
        if (owner.adListener != null) {
            owner.adListener.onAdClose(platform, scene);
        }
        AdLifecycleTracker.onAdActivity();
    }

    @Override
    public void onAdError(int code, String message) {
        LogUtils.e(RewardVideoManager.TAG, "[reward video ad onAdError] code=" + code
                + ",msg=" + message);
        // Unlike onAdClose, errors leave pending and loaded unchanged.
        ZeusAdsDebugLog.onFailed(AdType.VIDEO, null, code, message);
        if (owner.adListener != null) {
            owner.adListener.onAdError(code, message);
        }
    }

    @Override
    public void onAdLoaded() {
        LogUtils.d(RewardVideoManager.TAG, "[reward video ad onAdLoaded] ");
        ZeusAdsDebugLog.onLoaded(AdType.VIDEO, null);
        if (owner.adListener != null) {
            owner.adListener.onAdLoaded();
        }
    }

    @Override
    public void onAdReward() {
        LogUtils.d(RewardVideoManager.TAG, "[reward video ad onAdReward] ");
        // Reward callbacks carry no scene, so the scene held on the manager is logged.
        ZeusAdsDebugLog.onReward(AdType.VIDEO, owner.scene);
        if (owner.adListener != null) {
            owner.adListener.onAdReward();
        }
        // Called after the listener is notified, so the recorded time follows the reward callback.
        AdPlatformManager.recordVideoInterstitialTime();
    }

    @Override
    public void onAdRewardFailed() {
        LogUtils.d(RewardVideoManager.TAG, "[reward video ad onAdRewardFailed] ");
        ZeusAdsDebugLog.onRewardFailed(AdType.VIDEO, owner.scene);
        if (owner.adListener != null) {
            owner.adListener.onAdRewardFailed();
        }
    }

    @Override
    public void onAdShow(AdPlatform platform, String scene) {
        LogUtils.d(RewardVideoManager.TAG, "[reward video ad onAdShow] adPlatform=" + platform
                + ",scene=" + scene);
        ZeusAdsDebugLog.onShow(AdType.VIDEO, scene);
        // Once shown, the ad counts as spent, so loaded stays false until a later load succeeds in
        // RewardLoadCallback.
        owner.loaded = false;
        owner.pending = true;
        if (owner.adListener != null) {
            owner.adListener.onAdShow(platform, scene);
        }
        AdLifecycleTracker.onAdActivity();
    }

    @Override
    public void onVideoPlayFinish() {
        LogUtils.d(RewardVideoManager.TAG, "[reward video ad onVideoPlayFinish] ");
        // Finish is logged with the manager's scene, since this event has no parameters.
        ZeusAdsDebugLog.onFinish(AdType.VIDEO, owner.scene);
        if (owner.adListener != null) {
            owner.adListener.onVideoPlayFinish();
        }
        AdLifecycleTracker.onAdActivity();
    }

    @Override
    public void onVideoPlayStart() {
        // Start is only forwarded; it is neither debug-logged nor passed to AdLifecycleTracker.
        LogUtils.d(RewardVideoManager.TAG, "[reward video ad onVideoPlayStart] ");
        if (owner.adListener != null) {
            owner.adListener.onVideoPlayStart();
        }
    }
}
