/*
 * Runnable that AdController.loadVideoAd runs on the UI thread. The hasClose argument, stored here
 * as showImmediately, is passed to delegate.showVideo, and the task does nothing once destroy has
 * nulled the delegate.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;

/**
 * 视频展示任务
 */
class VideoShowTask implements Runnable {
    final AdController controller;
    final Activity activity;
    final String placementId;
    final boolean showImmediately;

    VideoShowTask(AdController controller, Activity activity,
                  String placementId, boolean showImmediately) {
        this.controller = controller;
        this.activity = activity;
        this.placementId = placementId;
        this.showImmediately = showImmediately;
    }

    @Override
    public void run() {
        if (this.controller.delegate != null) {
            this.controller.delegate.showVideo(this.activity, this.placementId, this.showImmediately);
        }
    }
}
