/*
 * Application subclass whose lifecycle callbacks each run the framework's own handling first, then
 * pass the same arguments to the static ZeusApplicationProxy, which hands them to
 * ZeusApplicationDelegate.
 */
package com.zeus.core.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zeus.core.api.proxy.ZeusApplicationProxy;

/**
 * The app's Application (the manifest's android:name): hands its lifecycle to the SDK through
 * ZeusApplicationProxy.
 */
public class ZeusApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The SDK sees the base context only after super has attached it, so the application's
        // base context is already set when the delegate runs.
        ZeusApplicationProxy.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZeusApplicationProxy.onCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZeusApplicationProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ZeusApplicationProxy.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Trim levels are passed through unchanged.
        ZeusApplicationProxy.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ZeusApplicationProxy.onTerminate();
    }
}
