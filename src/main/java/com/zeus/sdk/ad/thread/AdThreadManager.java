package com.zeus.sdk.ad.thread;

import android.os.Handler;

public class AdThreadManager {

    private static AdThreadManager instance;
    private WorkerThread worker;
    private Handler handler;

    private AdThreadManager() {
    }

    public static AdThreadManager getInstance() {
        // Double-checked lazy init; the field is not volatile.
        if (instance == null) {
            synchronized (AdThreadManager.class) {
                if (instance == null) {
                    instance = new AdThreadManager();
                }
            }
        }
        return instance;
    }

    public void quit() {
        if (worker != null) {
            worker.stop();
        }
    }

    /**
     * Runnables posted before start() are dropped without notice.
     */
    public void post(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }

    /**
     * Each call makes a new worker and handler without stopping the previous worker thread.
     */
    public void start() {
        worker = new WorkerThread();
        worker.start();
        // getLooper blocks until the just-started thread has its Looper.
        handler = new Handler(worker.getLooper());
    }
}
