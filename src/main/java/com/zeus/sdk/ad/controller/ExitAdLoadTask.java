/*
 * Runnable that forwards the captured activity, ad position and exit-ad listener to the delegate's
 * showExitAd when run. If the owner's delegate is null at that moment, the call is skipped and
 * this task gives the listener no callback.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;

import com.zeus.sdk.ad.base.IExitAdListener;

class ExitAdLoadTask implements Runnable {
    ExitAdLoadTask(AdController owner, Activity activity, String adPosition, IExitAdListener listener) {
        this.owner = owner;
        this.activity = activity;
        this.adPosition = adPosition;
        this.listener = listener;
    }

    @Override
    public void run() {
        if ((owner.delegate != null)) {
            owner.delegate.showExitAd(this.activity, this.adPosition, this.listener);
        }
    }

    final Activity activity;

    final String adPosition;

    final AdController owner;

    final IExitAdListener listener;
}
