/*
 * Runs on the main thread after the last queued load succeeds, delivering both result lists once
 * and then clearing the callback, so later finish paths do nothing.
 */
package com.zeus.ads.impl.interstitial.loader;

class SuccessFinishTask implements Runnable {
    final LoadResultListener listener;

    SuccessFinishTask(LoadResultListener _listener) {
        listener = _listener;
    }

    @Override
    public void run() {
        if (listener.loader.callback != null) {
            listener.loader.callback.onLoadFinished(listener.loader.successList, listener.loader.failedList);
            listener.loader.callback = null;
        }
    }
}
