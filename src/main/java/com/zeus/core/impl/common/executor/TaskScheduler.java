package com.zeus.core.impl.common.executor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The SDK's background thread: ZeusSDK.post runs its tasks here, in order.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private HandlerThread thread;
    private Handler handler;

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (handler == null) {
            thread = new HandlerThread("zeus-task-scheduler");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * Runs the task after the delay; a task posted before start() starts the thread.
     */
    public synchronized void post(Runnable task, long delayMillis) {
        start();
        handler.postDelayed(task, delayMillis);
    }

    public synchronized void shutdown() {
        if (thread != null) {
            thread.quitSafely();
        }
        thread = null;
        handler = null;
    }
}
