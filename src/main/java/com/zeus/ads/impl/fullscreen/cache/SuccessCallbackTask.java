/*
 * Runnable posted after the last queued load succeeds: it gives the listener both result lists
 * once, then nulls it so a timeout cannot report again.
 */
package com.zeus.ads.impl.fullscreen.cache;

class SuccessCallbackTask implements Runnable {
    final LoadCallbackAdapter callback;

    SuccessCallbackTask(LoadCallbackAdapter callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.loader.listener != null) {
            callback.loader.listener.onLoadFinished(callback.loader.successList, callback.loader.failedList);
            callback.loader.listener = null;
        }
    }
}
