/*
 * Runnable that, when run, shows a native ad inside the captured container by passing activity,
 * container, ad position and listener to the owner's delegate. The delegate is read at run time;
 * if it is null, nothing is shown and this task never calls the listener.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.INativeAdListener;

class NativeAdShowTask implements Runnable {
    @Override
    public void run() {
        if ((owner.delegate != null)) {
            owner.delegate.showNativeAd(this.activity, this.container, this.adPosition, this.listener);
        }
    }

    NativeAdShowTask(final AdController owner, final Activity activity, final ViewGroup container, final String adPosition, final INativeAdListener listener) {
        this.owner = owner;
        this.activity = activity;
        this.container = container;
        this.adPosition = adPosition;
        this.listener = listener;
    }

    final Activity activity;

    final String adPosition;

    final ViewGroup container;

    final AdController owner;

    final INativeAdListener listener;
}
