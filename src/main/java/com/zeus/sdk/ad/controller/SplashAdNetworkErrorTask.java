/*
 * Runnable that tells a splash ad listener the network is unavailable through onAdFailed, with a
 * message distinct from SplashAdErrorTask's; a null listener makes it do nothing.
 */
package com.zeus.sdk.ad.controller;

import com.zeus.sdk.ad.base.ISplashAdListener;

class SplashAdNetworkErrorTask implements Runnable {
    SplashAdNetworkErrorTask(AdController owner, ISplashAdListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        Object splashAdListener = this.listener;
        if ((splashAdListener != null)) {
            ((ISplashAdListener) splashAdListener).onAdFailed("network is unavailable,can't show splash ad.");
        }

    }

    final ISplashAdListener listener;

    final AdController owner;
}
