/*
 * Main-looper handler that ends a batch when the timeout message 8888 fires, reporting whatever
 * has loaded so far.
 */
package com.zeus.ads.impl.fullscreen.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zeus.log.api.LogUtils;

class LoadTimeoutHandler extends Handler {
    final FullScreenVideoAdLoader loader;

    LoadTimeoutHandler(FullScreenVideoAdLoader loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 8888) {
            LogUtils.e(FullScreenVideoAdLoader.TAG, "[FullScreenVideoAdLoader loadTimeOut] ");
            // The listener may already be null if the batch finished first; clearing it here stops
            // a late final report from firing again.
            if (loader.listener != null) {
                loader.listener.onLoadFinished(loader.successList, loader.failedList);
                loader.listener = null;
            }
        }
    }
}
