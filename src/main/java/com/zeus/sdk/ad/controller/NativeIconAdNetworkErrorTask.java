/*
 * Runnable that tells a native icon ad listener the network is unavailable, using error code 1701
 * and a fixed message; with a null listener it does nothing.
 */
package com.zeus.sdk.ad.controller;

import com.zeus.sdk.ad.base.INativeIconAdListener;

class NativeIconAdNetworkErrorTask implements Runnable {
    NativeIconAdNetworkErrorTask(AdController owner, INativeIconAdListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        INativeIconAdListener iNativeAdListener = this.listener;
        if (iNativeAdListener != null) {
            iNativeAdListener.onAdError(1701, "network is unavailable.");
        }
    }

    final AdController owner;

    final INativeIconAdListener listener;

}
