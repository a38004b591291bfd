/*
 * Runs on the main thread once the loader's queue is empty, delivering both result lists to the
 * callback and then clearing it, so any later finish does nothing.
 */
package com.zeus.ads.impl.interstitial.loader;

class AllLoadedTask implements Runnable {
    final InterstitialAdLoader loader;

    AllLoadedTask(InterstitialAdLoader _loader) {
        loader = _loader;
    }

    @Override
    public void run() {
        if (loader.callback != null) {
            loader.callback.onLoadFinished(loader.successList, loader.failedList);
            loader.callback = null;
        }
    }
}
