/*
 * Main-looper handler for the loader's timeout message; when it fires, the callback gets whatever
 * results exist so far and is cleared. Loads still in progress keep appending to the lists, but
 * the finish task that follows finds no callback.
 */
package com.zeus.ads.impl.interstitial.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zeus.log.api.LogUtils;

class LoadTimeoutHandler extends Handler {
    final InterstitialAdLoader loader;

    LoadTimeoutHandler(InterstitialAdLoader _loader, Looper _mainLoop) {
        super(_mainLoop);
        loader = _loader;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the loader's timeout message is handled; any other what value is ignored.
        if (msg.what == 8888) {
            LogUtils.e(InterstitialAdLoader.TAG, "[InterstitialAdLoader loadTimeOut] ");
            if (loader.callback != null) {
                loader.callback.onLoadFinished(loader.successList, loader.failedList);
                loader.callback = null;
            }
        }
    }
}
