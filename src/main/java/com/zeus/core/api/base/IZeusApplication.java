package com.zeus.core.api.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * An Application proxy named in the manifest's meta-data (ZEUS_APPLICATION_PROXY_NAME,
 * ZEUS_GAME_APPLICATION): it hears the Application's lifecycle through ZeusApplicationDelegate.
 */
public interface IZeusApplication {
    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyLowMemory();

    void onProxyTerminate();

    void onProxyTrimMemory(int level);
}
