/*
 * Wraps a single Android HandlerThread that can be started, stopped and started again, and hands
 * out its Looper so callers can build handlers that run on that background thread.
 */
package com.zeus.ads.impl.reward.event;

import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;

public class WorkerThread {

    private HandlerThread handlerThread;

    /**
     * Returns null before start() and after stop(), so handlers must be built only after start().
     */
    public Looper getLooper() {
        if (handlerThread != null) {
            return handlerThread.getLooper();
        }
        return null;
    }

    public void start() {
        // A thread that has already ended is replaced, because a Java thread can be started only
        // once.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("ares-ads-thread");
            handlerThread.start();
        }
    }

    public void stop() {
        if (handlerThread != null) {
            try {
                // quitSafely, available from API 18, lets messages that are already due run before
                // the looper ends, while quit drops everything still queued.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handlerThread.quitSafely();
                } else {
                    handlerThread.quit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when quitting throws, so the next start() always builds a fresh thread.
        handlerThread = null;
    }
}
