/*
 * Receives the end of a user-requested load batch: it clears the manager's loading flag, then
 * either marks an ad as loaded and notifies the active listener, or reports error 1902 when
 * nothing loaded. If a show was requested while loading, it triggers that show using the activity
 * captured at construction.
 */
package com.zeus.ads.impl.fullscreen.cache;

import android.app.Activity;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.log.api.LogUtils;

import java.util.List;

class FullScreenLoadListener implements FullScreenVideoAdLoader.LoadListener {
    final FullScreenVideoManager manager;
    final Activity activity;

    FullScreenLoadListener(FullScreenVideoManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onLoadFinished(List<AdHolder> successList, List<AdHolder> failedList) {
        manager.loading = false;
        LogUtils.d(FullScreenVideoManager.TAG, "[fullscreen video ad is all return] successList=" + successList + ",failedList=" + failedList);
        // A timeout or an empty batch also lands in the failure branch when successList is empty.
        if (successList != null && successList.size() > 0) {
            manager.adLoaded = true;
            ZeusAdsDebugLog.onLoaded(AdType.FULLSCREEN_VIDEO, null);
            if (manager.useInnerListener) {
                if (manager.innerAdListener != null) {
                    manager.innerAdListener.onAdLoaded();
                }
            } else {
                if (manager.adListener != null) {
                    manager.adListener.onAdLoaded();
                }
            }
            if (manager.showAfterLoad) { // 在广告有返回的时候且用户有调用显示方法，就展示广告，否则就只是加载完成
                // The request is cleared before showing so it is consumed once and a later batch
                // will not show again on its own.
                manager.showAfterLoad = false;
                manager.showForScene(activity, manager.scene);
            }
        } else {
            if (manager.useInnerListener) {
                if (manager.innerAdListener != null) {
                    manager.innerAdListener.onAdError(1902, "fullscreen video ad load failed.");
                }
            } else {
                if (manager.adListener != null) {
                    manager.adListener.onAdError(1902, "fullscreen video ad load failed.");
                }
            }
            ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, null, 1902, "fullscreen video ad load failed.");
        }
    }
}
