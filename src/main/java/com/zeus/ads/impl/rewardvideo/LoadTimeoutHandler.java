/*
 * Main-looper handler that ends a load early. When the timeout message arrives, it reports the
 * successes and failures gathered so far and nulls the callback. Results from tasks that are still
 * running are then no longer reported.
 */
package com.zeus.ads.impl.rewardvideo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zeus.log.api.LogUtils;

/**
 * 广告加载超时的处理器
 */
class LoadTimeoutHandler extends Handler {

    final RewardVideoAdLoader loader;

    LoadTimeoutHandler(RewardVideoAdLoader loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 8888) {
            LogUtils.e(RewardVideoAdLoader.TAG, "[RewardVideoAdLoader loadTimeOut] ");
            if (loader.callback != null) {
                loader.callback.onLoadFinished(loader.successList, loader.failedList);
                loader.callback = null;
            }
        }
    }
}
