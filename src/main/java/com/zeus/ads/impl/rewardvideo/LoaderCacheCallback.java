/*
 * Completion callback for background cache loads: it only logs the success and failure lists,
 * leaving the manager's flags and listener untouched.
 */
package com.zeus.ads.impl.rewardvideo;

import com.zeus.log.api.LogUtils;

import java.util.List;

class LoaderCacheCallback implements RewardVideoAdLoader.LoaderCallback {

    final CacheTimerTask task;

    LoaderCacheCallback(CacheTimerTask task) {
        this.task = task;
    }

    @Override
    public void onLoadFinished(List<AdEntry> successList, List<AdEntry> failedList) {
        LogUtils.d(RewardVideoManager.TAG, "[to cache reward video ad is all return] "
                + "successList=" + successList + ",failedList=" + failedList);
    }
}
