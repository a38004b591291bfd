/*
 * Last reward path in AdController.showRewardAd, used when nothing is ready, VIDEO is rejected and
 * INTERSTITIAL is allowed. It calls delegate.showInterstitial with true, and does nothing if
 * destroy has nulled the delegate.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;

/**
 * 激励插屏降级展示任务
 */
class RewardInterstitialFallbackTask implements Runnable {
    final AdController controller;
    final Activity activity;
    final String placementId;

    RewardInterstitialFallbackTask(AdController controller, Activity activity, String placementId) {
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
