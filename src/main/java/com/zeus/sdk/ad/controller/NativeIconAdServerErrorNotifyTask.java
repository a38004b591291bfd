/*
 * Runnable that reports error 1707 with the message "undefined on server." to a native icon ad
 * listener; no report is made when the listener is null.
 */
package com.zeus.sdk.ad.controller;

import com.zeus.sdk.ad.base.INativeIconAdListener;

class NativeIconAdServerErrorNotifyTask implements Runnable {
    NativeIconAdServerErrorNotifyTask(AdController owner, INativeIconAdListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        INativeIconAdListener iNativeAdListener = this.listener;
        if (iNativeAdListener != null) {
            iNativeAdListener.onAdError(1707, "undefined on server.");
        }
    }

    final AdController owner;

    final INativeIconAdListener listener;
}
