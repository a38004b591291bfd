/*
 * Runnable that AdController.showRewardAd runs when no reward video is ready but an interstitial
 * substitute is. It calls delegate.showInterstitial with true, and is skipped after destroy nulls
 * the delegate.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;

/**
 * 激励插屏展示任务
 */
class RewardInterstitialShowTask implements Runnable {
    final AdController controller;
    final Activity activity;
    final String placementId;

    RewardInterstitialShowTask(AdController controller, Activity activity, String placementId) {
        this.controller = controller;
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void run() {
        if (this.controller.delegate != null) {
            this.controller.delegate.showInterstitial(this.activity, this.placementId, true);
        }
    }
}
