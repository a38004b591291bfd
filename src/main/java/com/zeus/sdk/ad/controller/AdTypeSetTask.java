/*
 * Runnable that asks the owner's delegate to close ads of the AdType captured at construction,
 * skipping the call if no delegate is set when it runs.
 */
package com.zeus.sdk.ad.controller;

import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.channel.AdManager;

class AdTypeSetTask implements Runnable {
    AdTypeSetTask(AdController owner, AdType adType) {
        this.owner = owner;
        this.adType = adType;
    }

    @Override
    public void run() {
        if ((owner.delegate != null)) {
            final AdManager aresAdSdk = owner.delegate;
            AdType adType;
            // AdType.NONE is never passed through as itself: closeAd receives null in its place,
            // while any other captured type is passed unchanged.
            if (this.adType == AdType.NONE) {
                adType = null;
            } else {
                adType = this.adType;
            }

            aresAdSdk.closeAd(adType);
        }
    }

    final AdController owner;

    final AdType adType;
}
