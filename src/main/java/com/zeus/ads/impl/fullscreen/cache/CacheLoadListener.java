/*
 * Load listener for background cache refreshes: when a refresh batch ends it only logs which
 * holders loaded and which failed, and changes no manager state.
 */
package com.zeus.ads.impl.fullscreen.cache;

import com.zeus.log.api.LogUtils;

import java.util.List;

class CacheLoadListener implements FullScreenVideoAdLoader.LoadListener {
    final CacheRefreshTask task;

    CacheLoadListener(CacheRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onLoadFinished(List<AdHolder> successList, List<AdHolder> failedList) {
        LogUtils.d(FullScreenVideoManager.TAG, "[to cache fullscreen video ad is all return] successList="+successList+",failedList="+failedList);
    }
}
