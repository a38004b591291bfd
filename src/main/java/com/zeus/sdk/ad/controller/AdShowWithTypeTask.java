/*
 * Runnable holding an activity, an int ad type and an ad position that, when run, hands all three
 * to the owner's delegate through showBanner. Nothing happens if the delegate is null at that
 * moment.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;

class AdShowWithTypeTask implements Runnable {
    AdShowWithTypeTask(AdController owner, Activity activity, int adType, String adPosition) {
        this.owner = owner;
        this.activity = activity;
        this.adType = adType;
        this.adPosition = adPosition;
    }

    @Override
    public void run() {
        if ((owner.delegate != null)) {
            owner.delegate.showBanner(this.activity, this.adType, this.adPosition);
        }

    }

    final Activity activity;

    final AdController owner;

    final int adType;

    final String adPosition;
}
