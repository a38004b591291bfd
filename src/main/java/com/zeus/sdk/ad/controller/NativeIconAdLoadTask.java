/*
 * Runnable that captures native icon ad parameters plus a listener and, when run, forwards all
 * eight values to the delegate's showNativeIconAd form that takes width, height, maximum count and
 * timeout. If owner.delegate is null at run time, the call is skipped and the listener receives
 * nothing from this task.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;

import com.zeus.sdk.ad.base.INativeIconAdListener;

class NativeIconAdLoadTask implements Runnable {
    NativeIconAdLoadTask(AdController owner, Activity activity, String adPosition, boolean fullScreen, int adWidth, int adHeight, int maxCount, int timeout, INativeIconAdListener listener) {
        this.owner = owner;
        this.activity = activity;
        this.adPosition = adPosition;
        this.fullScreen = fullScreen;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.maxCount = maxCount;
        this.timeout = timeout;
        this.listener = listener;
    }

    @Override
    public void run() {
        if ((owner.delegate != null)) {
            owner.delegate.showNativeIconAd(this.activity, this.adPosition, this.fullScreen, this.adWidth, this.adHeight, this.maxCount, this.timeout, this.listener);
        }
    }

    final AdController owner;

    final Activity activity;

    final String adPosition;

    final boolean fullScreen;

    final int adWidth;

    final int adHeight;

    final int maxCount;

    final int timeout;

    final INativeIconAdListener listener;
}
