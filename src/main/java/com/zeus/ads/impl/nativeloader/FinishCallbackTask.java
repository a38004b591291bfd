/*
 * Delivers the loader's success and failed slot lists to its listener once, then clears the
 * listener so that any later timeout or completion report does nothing.
 */
package com.zeus.ads.impl.nativeloader;

class FinishCallbackTask implements Runnable {

    final NativeAdLoader loader;

    FinishCallbackTask(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (this.loader.listener != null) {
            this.loader.listener.onFinished(this.loader.successSlots, this.loader.failedSlots);
            this.loader.listener = null;
        }
    }
}
