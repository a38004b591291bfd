/*
 * Runnable that shows a native icon ad by passing the captured activity, ad position, full-screen
 * flag and listener to the delegate's four-argument showNativeIconAd, unlike NativeIconAdLoadTask,
 * which also passes size, count and timeout. A null delegate at run time skips the call.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;

import com.zeus.sdk.ad.base.INativeIconAdListener;

class NativeIconAdShowTask implements Runnable {
    NativeIconAdShowTask(AdController owner, Activity activity, String adPosition, boolean fullScreen, INativeIconAdListener listener) {
        this.owner = owner;
        this.activity = activity;
        this.adPosition = adPosition;
        this.fullScreen = fullScreen;
        this.listener = listener;
    }

    @Override
    public void run() {
        if ((owner.delegate != null)) {
            owner.delegate.showNativeIconAd(this.activity, this.adPosition, this.fullScreen, this.listener);
        }
    }

    final AdController owner;

    final Activity activity;

    final String adPosition;

    final boolean fullScreen;

    final INativeIconAdListener listener;

}
