/*
 * Runnable that, when run, passes error 1702 with the must-init-before-native-icon message to the
 * icon listener, and is a no-op if no listener was given.
 */
package com.zeus.sdk.ad;

import com.zeus.sdk.ad.base.INativeIconAdListener;

/**
 * 初始化缺失时回调
 */
class NativeIconAdNoInitTask implements Runnable {

    final AresAdSdk sdk;
    final INativeIconAdListener listener;

    NativeIconAdNoInitTask(AresAdSdk sdk, INativeIconAdListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onAdError(1702, "no init,must init before show native icon ad.");
        }
    }
}
