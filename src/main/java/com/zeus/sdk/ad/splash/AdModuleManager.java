/*
 * Creates and starts the ad helpers of this package in a fixed order: preloading, pay-result
 * handling, the switch-in splash, the interstitial record, and the exit and event listeners.
 * destroy stops only the preloader; the other helpers keep whatever registrations they made.
 */
package com.zeus.sdk.ad.splash;

import android.content.Context;

import com.zeus.sdk.ad.controller.AdController;

public class AdModuleManager {

    private AdPreloadManager preloadManager;
    private PayAdManager payManager;
    private SplashAdManager splashManager;
    private InterstitialRecord recordManager;
    private ExitAdRegistrar exitRegistrar;

    public void destroy() {
        // The field is null until init runs, so calling destroy first does nothing.
        if(preloadManager != null) {
            preloadManager.stop();
        }
    }

    /**
     * Each call builds new instances. A second call starts another preloader, and the first one
     * can then no longer be stopped by destroy.
     */
    public void init(Context context, AdController configHolder) {
        preloadManager = new AdPreloadManager(context);
        preloadManager.start();
        payManager = new PayAdManager();
        payManager.register();
        splashManager = new SplashAdManager();
        splashManager.registerActivityCallback();
        recordManager = new InterstitialRecord(context);
        recordManager.start();
        exitRegistrar = new ExitAdRegistrar(configHolder);
        exitRegistrar.registerListeners();
    }
}
