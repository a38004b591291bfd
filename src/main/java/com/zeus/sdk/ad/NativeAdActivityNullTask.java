/*
 * Runnable that, when run, reports error 1501 with "activity can't be null." to the native ad
 * listener, and does nothing if that listener is null.
 */
package com.zeus.sdk.ad;

import com.zeus.sdk.ad.base.INativeAdListener;

/**
 * Activity 为 null 时通知失败
 */
class NativeAdActivityNullTask implements Runnable {

    final AresAdSdk sdk;
    final INativeAdListener listener;

    NativeAdActivityNullTask(AresAdSdk sdk, INativeAdListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onAdError(1501, "activity can't be null.");
        }
    }
}
