/*
 * Shows fullscreen video ads for game events and covers the case where none is loaded yet. init
 * registers one GameEventListener with ZeusEventManager and installs InnerListener on
 * FullScreenVideoManager. showFullscreenVideoAd runs on the main thread and either shows the ad at
 * once, or stores the scene in pendingScene and starts a load. InnerListener then shows the stored
 * scene when the load finishes, or drops it on error.
 */
package com.zeus.ads.impl.reward.fullscreen;

import android.app.Activity;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.fullscreen.cache.FullScreenVideoManager;
import com.zeus.ads.impl.reward.AdManager;
import com.zeus.core.impl.ZeusEventManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

/**
 * 游戏事件触发的全屏广告（退出、支付取消或失败）：注册 GameEventListener，广告未就绪时先加载再展示
 */
public class FullscreenAdManager {
    static final String TAG = "com.zeus.ads.impl.reward.fullscreen.FullscreenAdManager";
    static boolean isPaying;
    /**
     * Set back to false by AdLifecycleTracker each time an ad callback reaches it.
     */
    static boolean switchedToBackground;
    private static GameEventListener eventListener;
    static String pendingScene;

    public static synchronized void init() {
        // The null check keeps repeated init calls from registering a second game listener, but
        // the inner ad listener below is replaced with a new one on every call.
        if (eventListener == null) {
            eventListener = new GameEventListener();
            ZeusEventManager.getInstance().addOnZeusEventListener(eventListener);
        }
        FullScreenVideoManager.getInstance().setInnerAdListener(new InnerListener());
    }

    static void showFullscreenVideoAd(final String scene) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = AdManager.getInstance().getActivity();
                FullScreenVideoManager manager = FullScreenVideoManager.getInstance();
                if (manager.isReady()) {
                    manager.showAdScene(activity, scene, true);
                } else {
                    // Only one scene can wait at a time. A second request made before the load
                    // ends overwrites the first, so only the later scene is shown.
                    pendingScene = scene;
                    manager.loadAd(activity, true);
                }
            }
        });
    }

    private static class InnerListener implements IFullScreenVideoAdListener {
        @Override
        public void onAdLoaded() {
            String scene = pendingScene;
            // The field is cleared before showing, so a later load that nobody requested shows
            // nothing.
            pendingScene = null;
            if (scene != null) {
                FullScreenVideoManager.getInstance().showAdScene(AdManager.getInstance().getActivity(), scene, true);
            }
        }

        @Override
        public void onAdError(int code, String msg) {
            pendingScene = null;
            LogUtils.w(TAG, "[fullscreen video ad error] code=" + code + ",msg=" + msg);
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String scene) {
            LogUtils.d(TAG, "[fullscreen video ad show] " + adPlatform + "," + scene);
        }

        @Override
        public void onAdClick(AdPlatform adPlatform, String scene) {
            LogUtils.d(TAG, "[fullscreen video ad click] " + adPlatform + "," + scene);
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String scene) {
            LogUtils.d(TAG, "[fullscreen video ad close] " + adPlatform + "," + scene);
        }

        @Override
        public void onVideoPlayStart() {
        }

        @Override
        public void onVideoPlayFinish() {
        }
    }
}
