/*
 * Runnable that, when run, reports error 1502 with the must-init-first message to the native ad
 * listener, and does nothing when the listener is null.
 */
package com.zeus.sdk.ad;

import com.zeus.sdk.ad.base.INativeAdListener;

/**
 * 初始化缺失时回调
 */
class NativeAdNoInitTask implements Runnable {

    final AresAdSdk sdk;
    final INativeAdListener listener;

    NativeAdNoInitTask(AresAdSdk sdk, INativeAdListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onAdError(1502, "no init,must init before show native ad.");
        }
    }
}
