/*
 * Runnable that captures an activity, ad position and full-screen flag at construction and, when
 * run, passes them to the delegate's showInterstitial. The delegate is read from the owner only at
 * run time, so if it is null then the call is skipped.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;

class AdSceneTask implements Runnable {
    AdSceneTask(AdController owner, Activity activity, String adPosition, boolean fullScreen) {
        this.owner = owner;
        this.activity = activity;
        this.adPosition = adPosition;
        this.fullScreen = fullScreen;
    }

    @Override
    public void run() {
        if ((owner.delegate != null)) {
            owner.delegate.showInterstitial(this.activity, this.adPosition, this.fullScreen);
        }
    }

    final Activity activity;

    final String adPosition;

    final boolean fullScreen;

    final AdController owner;

}
