/*
 * Runnable that, when run, reports error 1701 with "activity can't be null." to the native icon ad
 * listener, and is a no-op for a null listener.
 */
package com.zeus.sdk.ad;

import com.zeus.sdk.ad.base.INativeIconAdListener;

/**
 * Activity 为空时回调
 */
class NativeIconAdActivityNullTask implements Runnable {

    final AresAdSdk sdk;
    final INativeIconAdListener listener;

    NativeIconAdActivityNullTask(AresAdSdk sdk, INativeIconAdListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onAdError(1701, "activity can't be null.");
        }
    }
}
