/*
 * Reacts to SDK events by code. Code 1 posts ExitAdRunnable to the main thread after 500 ms, and 2
 * reloads platform params, ad-platform config and scene config. Codes 4 and 5 clear
 * FullscreenAdManager.isPaying and show a fullscreen video for the "pay" scene, 3 and 6 only clear
 * isPaying, and 7 sets switchedToBackground. Any other code does nothing.
 */
package com.zeus.ads.impl.reward.fullscreen;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.OnZeusEventListener;
import com.zeus.log.api.LogUtils;
import com.zeus.ads.impl.platform.AdPlatformManager;
import com.zeus.ads.impl.platform.AdSceneChecker;
import com.zeus.ads.impl.core.platform.config.PlatformConfig;

final class GameEventListener implements OnZeusEventListener {

    @Override
    public void onEvent(int eventCode, String extra) {
        if (eventCode == 1) {
            // 游戏退出展示全屏
            LogUtils.d(FullscreenAdManager.TAG, "[game exit, show fullscreen video ad] ");
            // The ad is posted with a delay on the main thread rather than run inline in this
            // callback.
            ZeusSDK.getInstance().runOnMainThread(new ExitAdRunnable(this), 500L);
        } else if (eventCode == 2) {
            LogUtils.d(FullscreenAdManager.TAG, "[auth success,load ad config] ");
            PlatformConfig.loadConfig();
            AdPlatformManager.loadAdPlatConfig();
            AdSceneChecker.loadSceneConfig();
        } else if (eventCode == 4 || eventCode == 5) {
            // When isNeedPackage() returns true, codes 4 and 5 do nothing at all, and isPaying is
            // not cleared either.
            if (!ZeusSDK.getInstance().isNeedPackage()) {
                FullscreenAdManager.isPaying = false;
                // Only the log text differs between the two codes; both show the same ad for the
                // same scene.
                String status = eventCode == 4 ? "pay cancel" : "pay failed";
                LogUtils.d(FullscreenAdManager.TAG, "[" + status + ", show fullscreen video ad] ");
                FullscreenAdManager.showFullscreenVideoAd("pay");
            }
        } else if (eventCode == 3 || eventCode == 6) {
            FullscreenAdManager.isPaying = false;
        } else if (eventCode == 7) {
            FullscreenAdManager.switchedToBackground = true;
        }
    }
}
