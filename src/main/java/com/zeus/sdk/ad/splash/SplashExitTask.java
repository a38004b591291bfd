/*
 * Runs a delayed splash show only if the landscape switch-in request is still pending, clearing
 * the flag first so the show happens once.
 */
package com.zeus.sdk.ad.splash;

class SplashExitTask implements Runnable {

    final SplashLifecycleListener listener;

    SplashExitTask(SplashLifecycleListener lifecycleListener) {
        this.listener = lifecycleListener;
    }

    @Override
    public void run() {
        // onConfigurationChanged may already have shown the splash or cleared the flag by the time
        // this runs.
        if (listener.splashAdManager.pendingShow) {
            listener.splashAdManager.pendingShow = false;
            listener.splashAdManager.showSplashAd();
        }
    }
}
