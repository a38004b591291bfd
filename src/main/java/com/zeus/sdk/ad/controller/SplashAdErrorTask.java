/*
 * Runnable that reports a generic splash ad failure to the listener through onAdFailed with a
 * fixed message; nothing is reported when the listener is null.
 */
package com.zeus.sdk.ad.controller;

import com.zeus.sdk.ad.base.ISplashAdListener;

class SplashAdErrorTask implements Runnable {
    SplashAdErrorTask(AdController owner, ISplashAdListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Held as Object and cast back; the cast cannot fail because the field is declared as
        // ISplashAdListener.
        Object splashAdListener = this.listener;
        if ((splashAdListener != null)) {
            ((ISplashAdListener) splashAdListener).onAdFailed("can\'t show splash ad.");
        }

    }

    final ISplashAdListener listener;

    final AdController owner;
}
