/*
 * Runnable that reports error 1701 with a network-unavailable message to a native icon ad
 * listener, the same code and text NativeIconAdNetworkErrorTask sends; a null listener makes it do
 * nothing.
 */
package com.zeus.sdk.ad.controller;

import com.zeus.sdk.ad.base.INativeIconAdListener;

class NativeIconAdNetworkUnavailableTask implements Runnable {
    NativeIconAdNetworkUnavailableTask(AdController owner, INativeIconAdListener listener) {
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

    final INativeIconAdListener listener;

    final AdController owner;
}
