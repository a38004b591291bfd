/*
 * Starts the load of one AdHolder's ad with itself as the listener. It forwards the first outcome
 * to a LoadTaskCallback, passing back the same holder so the caller knows which candidate
 * finished.
 */
package com.zeus.ads.impl.fullscreen.cache;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * 加载一项广告，并只报告一次结果
 */
class AdLoadTask implements OnAdLoadListener {

    interface LoadTaskCallback {
        void onLoadFailed(int code, String msg, AdHolder entry);

        void onLoadSuccess(AdHolder entry);
    }

    private final AdHolder entry;
    private final LoadTaskCallback callback;
    /**
     * Set by the first result; later success or error calls are dropped, so the callback fires at
     * most once per task.
     */
    private boolean reported;

    AdLoadTask(AdHolder entry, LoadTaskCallback callback) {
        this.entry = entry;
        this.callback = callback;
    }

    void load() {
        if (entry.getFullScreenVideoAd() != null) {
            entry.getFullScreenVideoAd().load(this);
        } else if (entry.getInterstitialAd() != null) {
            entry.getInterstitialAd().load(this);
        } else {
            // A holder with no ad object is reported as code -1 through the same once-only path.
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
