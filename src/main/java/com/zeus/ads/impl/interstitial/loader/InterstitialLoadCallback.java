/*
 * Receives the loader's single result for InterstitialAdManager: it ends the loading state, marks
 * the manager loaded when at least one entry succeeded, and reports success or a 1402 failure to
 * the outer listener. When the load came from loadAndShow it then shows the ad in the activity
 * captured when the load began.
 */
package com.zeus.ads.impl.interstitial.loader;

import android.app.Activity;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.log.api.LogUtils;

import java.util.List;

class InterstitialLoadCallback implements InterstitialAdLoader.LoadCallback {
    final InterstitialAdManager manager;
    final Activity activity;

    InterstitialLoadCallback(InterstitialAdManager _manager, Activity _activity) {
        manager = _manager;
        activity = _activity;
    }

    @Override
    public void onLoadFinished(List<AdEntry> successList, List<AdEntry> failedList) {
        // Cleared before anything else, so a new load can start even after a failed or timed-out
        // one.
        manager.loading = false;
        LogUtils.d(InterstitialAdManager.TAG, "[interstitial ad is all return] successList=" + successList + ",failedList=" + failedList);
        // One success is enough: successList of 1 with failedList of 3 still counts as loaded,
        // while 0 successes report 1402.
        if (successList != null && successList.size() > 0) {
            manager.loaded = true;
            ZeusAdsDebugLog.onLoaded(AdType.INTERSTITIAL, null);
            if (manager.adListener != null) {
                manager.adListener.onAdLoaded();
            }
            if (manager.showWhenLoaded) {
                // Cleared before show so the show's own flow cannot trigger a second deferred
                // show.
                manager.showWhenLoaded = false;
                manager.show(activity, manager.scene);
            }
        } else {
            if (manager.adListener != null) {
                manager.adListener.onAdError(1402, "interstitial ad load failed.");
            }
            ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, null, 1402,
                    "interstitial ad load failed.");
        }
    }
}
