/*
 * Runnable that reports a network-unavailable error to a native ad listener with code 2004 and a
 * fixed message; when the listener is null nothing is reported.
 */
package com.zeus.sdk.ad.controller;

import com.zeus.sdk.ad.base.INativeAdListener;

class NativeAdNetworkErrorTask implements Runnable {
    NativeAdNetworkErrorTask(AdController owner, INativeAdListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        INativeAdListener iNativeAdListener = this.listener;
        if (iNativeAdListener != null) {
            iNativeAdListener.onAdError(2004, "network is unavailable,can't show native ad.");
        }
    }

    final INativeAdListener listener;

    final AdController owner;
}
