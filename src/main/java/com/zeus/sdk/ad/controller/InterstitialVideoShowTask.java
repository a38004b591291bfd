/*
 * Runnable that AdController.showInterstitialVideoAd runs on the UI thread when the
 * INTERSTITIAL_VIDEO scene is allowed. It calls delegate.showInterstitialVideo with the stored
 * flag, and does nothing once destroy has nulled the delegate.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;

/**
 * 插屏视频展示任务
 */
class InterstitialVideoShowTask implements Runnable {
    final AdController controller;
    final Activity activity;
    final String placementId;
    final boolean showImmediately;

    InterstitialVideoShowTask(AdController controller, Activity activity,
                              String placementId, boolean showImmediately) {
        this.controller = controller;
        this.activity = activity;
        this.placementId = placementId;
        this.showImmediately = showImmediately;
    }

    @Override
    public void run() {
        if (this.controller.delegate != null) {
            this.controller.delegate.showInterstitialVideo(this.activity, this.placementId, this.showImmediately);
        }
    }
}
