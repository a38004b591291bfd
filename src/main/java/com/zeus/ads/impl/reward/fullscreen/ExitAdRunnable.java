/*
 * When run, logs the listener it was made with and asks FullscreenAdManager to show a fullscreen
 * video ad for the "exit" scene.
 */
package com.zeus.ads.impl.reward.fullscreen;

import com.zeus.log.api.LogUtils;

/**
 * 游戏退出时展示全屏广告
 */
final class ExitAdRunnable implements Runnable {
    private final GameEventListener listener;

    ExitAdRunnable(GameEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LogUtils.d(FullscreenAdManager.TAG, "[show exit fullscreen video ad] " + listener);
        FullscreenAdManager.showFullscreenVideoAd("exit");
    }
}
