/*
 * Receives each entry's load result, appends it to the loader's success or failed list, and either
 * starts the next queued entry or, once the queue is empty, cancels the timeout and posts the
 * finish task to the main thread.
 */
package com.zeus.ads.impl.interstitial.loader;

import com.zeus.core.impl.ZeusSDK;

class LoadResultListener implements AdPlatformLoader.AdLoadListener {
    final InterstitialAdLoader loader;

    LoadResultListener(InterstitialAdLoader _loader) {
        loader = _loader;
    }

    @Override
    public void onLoadFailed(int code, String msg, AdEntry adObject) {
        loader.failedList.add(adObject);
        // The entry that just reported was polled from the queue, so an empty queue means it was
        // the last one.
        if (loader.pendingLoaders.size() == 0) {
            loader.timeoutHandler.removeCallbacksAndMessages(null);
            ZeusSDK.getInstance().runOnMainThread(new FailureFinishTask(this));
        } else {
            // 加载下一个广告
            loader.loadNext();
        }
    }

    @Override
    public void onLoadSuccess(AdEntry adObject) {
        loader.successList.add(adObject);
        // 已经加载完所有广告
        if (loader.pendingLoaders.size() == 0) {
            loader.timeoutHandler.removeCallbacksAndMessages(null);
            ZeusSDK.getInstance().runOnMainThread(new SuccessFinishTask(this));
        } else {
            // 加载下一个广告
            loader.loadNext();
        }
    }
}
