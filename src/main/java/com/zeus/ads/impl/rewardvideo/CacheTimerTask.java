/*
 * Reloads ads that are no longer ready. When the manager is neither loading nor showing, it
 * gathers entries from owner.adEntries whose reward or interstitial ad is not ready. It then runs
 * a fresh RewardVideoAdLoader over them, and that loader's result is only logged.
 */
package com.zeus.ads.impl.rewardvideo;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

class CacheTimerTask extends TimerTask {

    final RewardVideoManager owner;

    CacheTimerTask(RewardVideoManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Skips while a requested load is running or an ad is on screen, since pending stays true
        // from onAdShow until onAdClose.
        if (owner.loading || owner.pending) {
            return;
        }
        if (owner.adEntries == null || owner.adEntries.size() <= 0) {
            return;
        }
        List<AdEntry> list = new ArrayList<>();
        for (AdEntry entry : owner.adEntries) {
            IRewardVideoAd reward = entry.getRewardVideoAd();
            IInterstitialAd interstitial = entry.getInterstitialAd();
            // An entry is added when either of its ads exists and is not ready, and it is added at
            // most once per run.
            if (reward != null && !reward.isReady()) {
                list.add(entry);
            } else if (interstitial != null && !interstitial.isReady()) {
                list.add(entry);
            }
        }
        if (list.size() > 0) {
            LogUtils.d(RewardVideoManager.TAG, "[start to cache reward video ad] " + list);
            RewardVideoAdLoader loader = new RewardVideoAdLoader(list, new LoaderCacheCallback(this));
            loader.start();
        }
    }
}
