/*
 * Holds the AdController and registers two listeners, one for platform events and one for exit
 * ads, each given this object so it can reach the controller.
 */
package com.zeus.sdk.ad.splash;

import com.zeus.core.ZeusSDK;
import com.zeus.sdk.ad.controller.AdController;
import com.zeus.sdk.base.AresPlatform;

public class ExitAdRegistrar {

    static final String TAG = "com.zeus.sdk.ad.a.a.b.j";
    /**
     * Read by ForegroundEventListener on login; it may be null, which that listener checks.
     */
    AdController configHolder;

    public ExitAdRegistrar(AdController configHolder) {
        this.configHolder = configHolder;
    }

    public void registerListeners() {
        AresPlatform.getInstance().setAresOnEventListener(new ForegroundEventListener(this));
        ZeusSDK.getInstance().setOnShowExitAdListener(new ExitAdShowListener(this));
    }
}
