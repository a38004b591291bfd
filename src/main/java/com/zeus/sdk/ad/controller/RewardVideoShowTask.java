/*
 * Runnable that AdController.showRewardAd runs when a reward video reported ready. It calls
 * delegate.showVideo with true, and is skipped after destroy nulls the delegate.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;

/**
 * 激励视频展示任务
 */
class RewardVideoShowTask implements Runnable {
    final AdController controller;
    final Activity activity;
    final String placementId;

    RewardVideoShowTask(AdController controller, Activity activity, String placementId) {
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
