/*
 * Runs posted tasks on a background WorkerThread through a Handler built on its looper. The worker
 * starts on the first post. After quit, the next post starts a new worker.
 */
package com.zeus.ads.impl.reward.event;

import android.os.Handler;

public class EventBus {

    private static EventBus instance;
    private WorkerThread worker;
    private Handler handler;

    private EventBus() {
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public synchronized void quit() {
        if (worker != null) {
            worker.stop();
        }
        // With the handler null, the next post calls start again.
        handler = null;
    }

    /**
     * The worker is started by the first post.
     */
    public synchronized void post(Runnable r) {
        if (handler == null) {
            start();
        }
        if (handler != null) {
            handler.post(r);
        }
    }

    public void start() {
        worker = new WorkerThread();
        worker.start();
        handler = new Handler(worker.getLooper());
    }
}
