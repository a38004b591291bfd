/*
 * Static bridge from the Application to the SDK. Each lifecycle method forwards unchanged to
 * ZeusApplicationDelegate. The runOnMainThread helpers post work to the main looper from any
 * thread.
 */
package com.zeus.core.api.proxy;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.zeus.core.impl.lifecycle.ZeusApplicationDelegate;

/**
 * The game-facing side of the Application: passes each lifecycle call to the SDK's
 * ZeusApplicationDelegate, and posts work to the main thread.
 */
public final class ZeusApplicationProxy {
    private ZeusApplicationProxy() {
    }

    public static void attachBaseContext(Application application, Context base) {
        ZeusApplicationDelegate.attachBaseContext(application, base);
    }

    public static void onCreate(Application application) {
        ZeusApplicationDelegate.onCreate(application);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        ZeusApplicationDelegate.onConfigurationChanged(newConfig);
    }

    public static void onLowMemory() {
        ZeusApplicationDelegate.onLowMemory();
    }

    public static void onTrimMemory(int level) {
        // The delegate's method here is trimMemory, not onTrimMemory.
        ZeusApplicationDelegate.trimMemory(level);
    }

    public static void onTerminate() {
        ZeusApplicationDelegate.onTerminate();
    }

    /**
     * Posts with zero delay, so the runnable runs on a later pass of the main loop, even when
     * called from the main thread; it never runs inline.
     */
    public static void runOnMainThread(Runnable runnable) {
        runOnMainThread(runnable, 0);
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            // A new Handler on the main looper is made for each call, and a null runnable is
            // ignored without error.
            new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
        }
    }
}
