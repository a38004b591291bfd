/*
 * Runnable that captures what a splash ad is shown with (activity, a Class, the container view, a
 * width, the ad position and a listener) and passes all six to the delegate's showSplashAd when
 * run.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.ISplashAdListener;

class SplashAdLoadTask implements Runnable {
    SplashAdLoadTask(AdController owner, Activity activity, Class adClass, ViewGroup container, int adWidth, String adPosition, ISplashAdListener listener) {
        this.owner = owner;
        this.activity = activity;
        this.adClass = adClass;
        this.container = container;
        this.adWidth = adWidth;
        this.adPosition = adPosition;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The delegate is read from the owner now, not at construction, so whatever delegate is
        // set at run time is used; if it is null, this task does not call the listener.
        if ((this.owner.delegate != null)) {
            this.owner.delegate.showSplashAd(this.activity, this.adClass, this.container, this.adWidth, this.adPosition, this.listener);
        }
    }

    final Activity activity;

    final Class adClass;

    final String adPosition;

    final ViewGroup container;

    final AdController owner;

    final int adWidth;

    final ISplashAdListener listener;
}
