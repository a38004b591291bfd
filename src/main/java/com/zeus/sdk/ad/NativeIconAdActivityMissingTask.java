/*
 * Runnable that, when run, passes error 1701 with "activity can't be null." to the native icon ad
 * listener, and does nothing if no listener was given.
 */
package com.zeus.sdk.ad;

import com.zeus.sdk.ad.base.INativeIconAdListener;

/**
 * Activity 缺失时回调
 */
class NativeIconAdActivityMissingTask implements Runnable {

    final AresAdSdk sdk;
    final INativeIconAdListener listener;

    NativeIconAdActivityMissingTask(AresAdSdk sdk, INativeIconAdListener listener) {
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
