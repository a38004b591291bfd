/*
 * Each of the four named hooks calls onAdActivity, which records the current time in
 * lastAdActionTime and clears FullscreenAdManager.switchedToBackground. Any ad callback therefore
 * marks the moment in the same way, whatever its kind.
 */
package com.zeus.ads.impl.reward.fullscreen;

import com.zeus.log.api.LogUtils;

/**
 * 广告展示、点击、关闭时的回调钩子：广告自己的页面切换不算玩家切到后台
 */
public class AdLifecycleTracker {
    static long lastAdActionTime;

    public static void onAdActivity() {
        lastAdActionTime = System.currentTimeMillis();
        FullscreenAdManager.switchedToBackground = false;
        LogUtils.d(FullscreenAdManager.TAG, "[ad action] " + lastAdActionTime);
    }

    public static void onAdCallback() {
        onAdActivity();
    }

    public static void onAdEvent() {
        onAdActivity();
    }

    public static void onAdInteraction() {
        onAdActivity();
    }

    public static void onBannerAction() {
        onAdActivity();
    }
}
