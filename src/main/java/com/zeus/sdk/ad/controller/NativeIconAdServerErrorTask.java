/*
 * Runnable that sends error 1707, "undefined on server.", to a native icon ad listener, matching
 * NativeIconAdServerErrorNotifyTask; a null listener means nothing is sent.
 */
package com.zeus.sdk.ad.controller;

import com.zeus.sdk.ad.base.INativeIconAdListener;

class NativeIconAdServerErrorTask implements Runnable {
    NativeIconAdServerErrorTask(AdController owner, INativeIconAdListener listener) {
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
