/*
 * Forwards full-screen video ad events to whichever app listener is active: when the manager's
 * useInnerListener flag is set, events go only to innerAdListener, otherwise only to adListener,
 * and a null target simply drops the event. Along the way it logs each event, feeds
 * ZeusAdsDebugLog and keeps the manager's shared showing and adLoaded flags current, which
 * CacheRefreshTask reads to decide whether a background refresh may run. Click, close, show and
 * play-finish also ping AdLifecycleTracker; error, loaded and play-start do not.
 */
package com.zeus.ads.impl.fullscreen.cache;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.platform.AdPlatformManager;
import com.zeus.ads.impl.reward.fullscreen.AdLifecycleTracker;
import com.zeus.log.api.LogUtils;

class FullScreenAdListenerProxy implements IFullScreenVideoAdListener {
    final FullScreenVideoManager manager;

    FullScreenAdListenerProxy(FullScreenVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClick(AdPlatform adPlatform, String scene) {
        LogUtils.d(FullScreenVideoManager.TAG, "[fullscreen video ad onAdClick] adPlatform="+adPlatform+",scene="+scene);
        ZeusAdsDebugLog.onClick(AdType.FULLSCREEN_VIDEO, scene);
        if (manager.useInnerListener) {
            if (manager.innerAdListener != null) {
                manager.innerAdListener.onAdClick(adPlatform, scene);
            }
        } else {
            if (manager.adListener != null) {
                manager.adListener.onAdClick(adPlatform, scene);
            }
        }
        AdLifecycleTracker.onAdEvent();
    }

    @Override
    public void onAdClose(AdPlatform adPlatform, String scene) {
        LogUtils.d(FullScreenVideoManager.TAG, "[fullscreen video ad onAdClose] adPlatform="+adPlatform+",scene="+scene);
        // Clearing showing on close lets the next CacheRefreshTask run reload ads again.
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
        LogUtils.d(FullScreenVideoManager.TAG, "[fullscreen video ad onAdError] code="+code+",msg="+msg);
        // The error is logged against the manager's stored scene, as the callback carries none.
        ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, manager.scene, code, msg);
        // An error also ends the showing state, so a failed show does not block cache refreshes.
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
        LogUtils.d(FullScreenVideoManager.TAG, "[fullscreen video ad onAdLoaded] ");
        // No scene is known at load time, so the debug log gets null.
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
    public void onAdShow(AdPlatform adPlatform, String scene) {
        LogUtils.d(FullScreenVideoManager.TAG, "[fullscreen video ad onAdShow] adPlatform="+adPlatform+",scene="+scene);
        ZeusAdsDebugLog.onShow(AdType.FULLSCREEN_VIDEO, scene);
        // Showing consumes the loaded ad: adLoaded drops to false and showing rises to true until
        // close or error clears it.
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
        AdLifecycleTracker.onAdEvent();
        // Records the show time with the platform manager, the same step the interstitial proxy
        // takes.
        AdPlatformManager.recordInterstitialTime();
    }

    @Override
    public void onVideoPlayFinish() {
        LogUtils.d(FullScreenVideoManager.TAG, "[fullscreen video ad onVideoPlayFinish] ");
        // Play-finish is logged with the manager's scene rather than one passed in.
        ZeusAdsDebugLog.onFinish(AdType.FULLSCREEN_VIDEO, manager.scene);
        if (manager.useInnerListener) {
            if (manager.innerAdListener != null) {
                manager.innerAdListener.onVideoPlayFinish();
            }
        } else {
            if (manager.adListener != null) {
                manager.adListener.onVideoPlayFinish();
            }
        }
        AdLifecycleTracker.onAdEvent();
    }

    @Override
    public void onVideoPlayStart() {
        LogUtils.d(FullScreenVideoManager.TAG, "[fullscreen video ad onVideoPlayStart] ");
        // Play-start only logs and forwards; it changes no flags and sends no debug or lifecycle
        // event.
        if (manager.useInnerListener) {
            if (manager.innerAdListener != null) {
                manager.innerAdListener.onVideoPlayStart();
            }
        } else {
            if (manager.adListener != null) {
                manager.adListener.onVideoPlayStart();
            }
        }
    }
}
