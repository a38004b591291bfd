/*
 * Base IZeusApplication whose methods all have empty bodies, so a proxy subclass overrides only
 * the callbacks it needs and silently ignores the rest.
 */
package com.zeus.core.api.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * An IZeusApplication that does nothing; proxies override what they need.
 */
public abstract class ZeusApplicationAdapter implements IZeusApplication {
    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {
    }

    @Override
    public void onProxyCreate(Application application) {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onProxyLowMemory() {
    }

    @Override
    public void onProxyTerminate() {
    }

    @Override
    public void onProxyTrimMemory(int level) {
    }
}
