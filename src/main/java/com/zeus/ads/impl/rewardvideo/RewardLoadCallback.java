/*
 * Completion callback for a requested load: it clears the manager's loading flag. If at least one
 * ad succeeded, it marks the manager loaded and may show the ad at once; otherwise it reports
 * error 1602. When isCache is set, the adListener hears neither outcome, though the debug log
 * records both.
 */
package com.zeus.ads.impl.rewardvideo;

import android.app.Activity;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.log.api.LogUtils;

import java.util.List;

class RewardLoadCallback implements RewardVideoAdLoader.LoaderCallback {

    final RewardVideoManager owner;
    final Activity activity;

    RewardLoadCallback(RewardVideoManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onLoadFinished(List<AdEntry> successList, List<AdEntry> failedList) {
        owner.loading = false;
        LogUtils.d(RewardVideoManager.TAG, "[reward video ad is all return] successList=" + successList
                + ",failedList=" + failedList);
        if (successList != null && successList.size() > 0) {
            owner.loaded = true;
            ZeusAdsDebugLog.onLoaded(AdType.VIDEO, null);
            if (!owner.isCache) {
                if (owner.adListener != null) {
                    owner.adListener.onAdLoaded();
                }
            }
            if (owner.showOnLoad) {
                // Cleared before show so a later load completion cannot trigger a second automatic
                // show.
                owner.showOnLoad = false;
                owner.show(activity, owner.scene);
            }
        } else {
            if (!owner.isCache) {
                if (owner.adListener != null) {
                    owner.adListener.onAdError(1602, "reward video ad load failed.");
                }
            }
            ZeusAdsDebugLog.onFailed(AdType.VIDEO, null, 1602, "reward video ad load failed.");
        }
    }
}
