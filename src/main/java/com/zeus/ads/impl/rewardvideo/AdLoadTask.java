/*
 * Acts as the load listener for one AdEntry and forwards the result, together with that entry, to
 * a Listener. The reported flag lets only the first of onAdLoaded or onAdError through, and any
 * later callback is dropped.
 */
package com.zeus.ads.impl.rewardvideo;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * 加载一项广告，并只报告一次结果
 */
class AdLoadTask implements OnAdLoadListener {

    interface Listener {
        void onLoadFailed(int code, String msg, AdEntry entry);

        void onLoadSuccess(AdEntry entry);
    }

    private final AdEntry entry;
    private final Listener callback;
    private boolean reported;

    AdLoadTask(AdEntry entry, Listener callback) {
        this.entry = entry;
        this.callback = callback;
    }

    /**
     * The reward video comes first, so an entry holding both objects never loads its interstitial.
     * With neither object, failure -1 is reported before load returns.
     */
    void load() {
        if (entry.getRewardVideoAd() != null) {
            entry.getRewardVideoAd().load(this);
        } else if (entry.getInterstitialAd() != null) {
            entry.getInterstitialAd().load(this);
        } else {
            onAdError(-1, "no ad object in " + entry);
        }
    }

    @Override
    public void onAdLoaded() {
        if (!reported) {
            reported = true;
            callback.onLoadSuccess(entry);
        }
    }

    @Override
    public void onAdError(int code, String msg) {
        if (!reported) {
            reported = true;
            callback.onLoadFailed(code, msg, entry);
        }
    }
}
