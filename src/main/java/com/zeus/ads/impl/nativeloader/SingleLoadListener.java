/*
 * Per-slot callback that records each slot's outcome in the owning NativeAdLoader's lists. If more
 * slots are queued it loads the next one. If none are queued, it cancels the timeout and schedules
 * the single final report.
 */
package com.zeus.ads.impl.nativeloader;

import com.zeus.core.impl.ZeusSDK;

class SingleLoadListener implements SingleAdLoader.SingleLoadCallback {

    final NativeAdLoader loader;

    SingleLoadListener(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg, NativeAdSlot adSlot) {
        this.loader.failedSlots.add(adSlot);
        // Example with slots A and B: A's result finds B still queued and loads it, and B's result
        // finds the queue empty and finishes the batch.
        if (this.loader.loaderQueue.size() == 0) {
            this.loader.timeoutHandler.removeCallbacksAndMessages(null);
            ZeusSDK.getInstance().runOnMainThread(new LoadFailTask(this));
        } else {
            this.loader.loadNext();
        }
    }

    @Override
    public void onLoadSuccess(NativeAdSlot adSlot) {
        // The success path mirrors the failure path, differing only in which list receives the
        // slot.
        this.loader.successSlots.add(adSlot);
        if (this.loader.loaderQueue.size() == 0) {
            this.loader.timeoutHandler.removeCallbacksAndMessages(null);
            ZeusSDK.getInstance().runOnMainThread(new LoadCompleteTask(this));
        } else {
            this.loader.loadNext();
        }
    }
}
