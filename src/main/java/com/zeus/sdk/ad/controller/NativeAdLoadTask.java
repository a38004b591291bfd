/*
 * Runnable that captures native ad display parameters (activity, position, full-screen flag,
 * width, height, maximum count and timeout) and, when run, passes them to the owner's delegate
 * through showNativeAd. A null delegate at run time skips the call.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;

import com.zeus.sdk.ad.base.INativeAdListener;

class NativeAdLoadTask implements Runnable {
    NativeAdLoadTask(AdController owner, Activity activity, String adPosition, boolean fullScreen, int adWidth, int adHeight, int maxCount, int timeout) {
        this.owner = owner;
        this.activity = activity;
        this.adPosition = adPosition;
        this.fullScreen = fullScreen;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.maxCount = maxCount;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        if ((owner.delegate != null)) {
            // The last argument is a null cast to INativeAdListener, which gives the null a type
            // for overload resolution; this call therefore supplies no listener to receive
            // results.
            owner.delegate.showNativeAd(this.activity, this.adPosition, this.fullScreen, this.adWidth, this.adHeight, this.maxCount, this.timeout, (INativeAdListener) null);
        }
    }

    final Activity activity;

    final String adPosition;

    final boolean fullScreen;

    final AdController owner;

    final int adWidth;

    final int adHeight;

    final int maxCount;

    final int timeout;
}
