/*
 * Delivers the loader's final result lists to its callback once, then clears the callback so a
 * timeout or another notifier arriving later does nothing.
 */
package com.zeus.ads.impl.rewardvideo;

class CallbackNotifyRunnable implements Runnable {

    final RewardVideoAdLoader loader;

    CallbackNotifyRunnable(RewardVideoAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.callback != null) {
            loader.callback.onLoadFinished(loader.successList, loader.failedList);
            loader.callback = null;
        }
    }
}
