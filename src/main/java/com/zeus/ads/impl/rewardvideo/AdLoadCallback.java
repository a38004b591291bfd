/*
 * Receives each single-ad load result for a RewardVideoAdLoader and records it in the loader's
 * success or failure list. It then either starts the next queued task, or cancels the timeout and
 * posts the final notification to the main thread.
 */
package com.zeus.ads.impl.rewardvideo;

import com.zeus.core.impl.ZeusSDK;

class AdLoadCallback implements AdLoadTask.Listener {

    final RewardVideoAdLoader loader;

    AdLoadCallback(RewardVideoAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoadFailed(int code, String message, AdEntry adEntry) {
        loader.failedList.add(adEntry);
        // Tasks are polled before they load, so an empty queue means this result came from the
        // last task.
        if (loader.loadQueue.size() == 0) {
            loader.timeoutHandler.removeCallbacksAndMessages(null);
            ZeusSDK.getInstance().runOnMainThread(new FailNotifyRunnable(this));
        } else {
            loader.loadNext();
        }
    }

    @Override
    public void onLoadSuccess(AdEntry adEntry) {
        loader.successList.add(adEntry);
        if (loader.loadQueue.size() == 0) {
            loader.timeoutHandler.removeCallbacksAndMessages(null);
            ZeusSDK.getInstance().runOnMainThread(new SuccessNotifyRunnable(this));
        } else {
            loader.loadNext();
        }
    }
}
