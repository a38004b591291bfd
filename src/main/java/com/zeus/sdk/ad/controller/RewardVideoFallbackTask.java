/*
 * Runnable that AdController.showRewardAd runs when neither ad is ready but the VIDEO scene is
 * allowed. It calls delegate.showVideo with true, and does nothing once the delegate is null.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;

/**
 * 激励视频降级展示任务
 */
class RewardVideoFallbackTask implements Runnable {
    final AdController controller;
    final Activity activity;
    final String placementId;

    RewardVideoFallbackTask(AdController controller, Activity activity, String placementId) {
        this.controller = controller;
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void run() {
        if (this.controller.delegate != null) {
            this.controller.delegate.showVideo(this.activity, this.placementId, true);
        }
    }
}
