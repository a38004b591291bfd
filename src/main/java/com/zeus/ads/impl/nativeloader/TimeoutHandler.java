/*
 * Main-looper Handler that ends a NativeAdLoader batch when its timeout message arrives, reporting
 * whatever slots have finished so far. Clearing the listener afterwards makes any later completion
 * task do nothing.
 */
package com.zeus.ads.impl.nativeloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zeus.log.api.LogUtils;

class TimeoutHandler extends Handler {

    final NativeAdLoader loader;

    TimeoutHandler(NativeAdLoader loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored.
        if (msg.what == NativeAdLoader.LOAD_TIMEOUT) {
            LogUtils.e(NativeAdLoader.TAG, "[NativeAdLoader loadTimeOut] ");
            if (this.loader.listener != null) {
                this.loader.listener.onFinished(this.loader.successSlots, this.loader.failedSlots);
                this.loader.listener = null;
            }
        }
    }
}
