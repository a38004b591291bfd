/*
 * Final report posted when loadNext finds the queue empty, including an empty batch; it calls the
 * listener once, then clears it.
 */
package com.zeus.ads.impl.fullscreen.cache;

class LoadFinishTask implements Runnable {
    final FullScreenVideoAdLoader loader;

    LoadFinishTask(FullScreenVideoAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.listener != null) {
            loader.listener.onLoadFinished(loader.successList, loader.failedList);
            loader.listener = null;
        }
    }
}
