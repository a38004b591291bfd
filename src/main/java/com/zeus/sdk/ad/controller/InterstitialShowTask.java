/*
 * Runnable that AdController.showInterstitialVideoAd runs on the UI thread when INTERSTITIAL_VIDEO
 * is rejected but INTERSTITIAL is allowed. It calls delegate.showInterstitial with
 * showImmediately, and does nothing once destroy has nulled the delegate.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;

/**
 * 插屏展示任务
 */
class InterstitialShowTask implements Runnable {
    final AdController controller;
    final Activity activity;
    final String placementId;
    final boolean showImmediately;

    InterstitialShowTask(AdController controller, Activity activity,
                         String placementId, boolean showImmediately) {
        this.controller = controller;
        this.activity = activity;
        this.placementId = placementId;
        this.showImmediately = showImmediately;
    }

    @Override
    public void run() {
        if (this.controller.delegate != null) {
            this.controller.delegate.showInterstitial(this.activity, this.placementId, this.showImmediately);
        }
    }
}
