/*
 * Runnable queued by SingleLoadListener when a successful load finds the queue empty. It reports
 * both slot lists to the loader's listener and then nulls it, so it reports nothing if the timeout
 * already fired.
 */
package com.zeus.ads.impl.nativeloader;

class LoadCompleteTask implements Runnable {

    final SingleLoadListener listener;

    LoadCompleteTask(SingleLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.loader.listener != null) {
            this.listener.loader.listener.onFinished(this.listener.loader.successSlots,
                    this.listener.loader.failedSlots);
            this.listener.loader.listener = null;
        }
    }
}
