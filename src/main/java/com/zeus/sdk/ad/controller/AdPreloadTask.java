/*
 * Runnable that refreshes the native ad through the owner's delegate, doing nothing if the
 * delegate is null when it runs.
 */
package com.zeus.sdk.ad.controller;

class AdPreloadTask implements Runnable {
    AdPreloadTask(AdController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if ((owner.delegate != null)) {
            owner.delegate.refreshNativeAd();
        }
    }

    final AdController owner;
}
