/*
 * Loads the interstitial of one AdEntry with itself as the listener and forwards only the first
 * result to an AdLoadListener, together with the entry.
 */
package com.zeus.ads.impl.interstitial.loader;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * 加载一项广告，并只报告一次结果
 */
class AdPlatformLoader implements OnAdLoadListener {

    interface AdLoadListener {
        void onLoadFailed(int code, String msg, AdEntry entry);

        void onLoadSuccess(AdEntry entry);
    }

    private final AdEntry entry;
    private final AdLoadListener callback;
    /**
     * True after the first result; later success or error calls are dropped, so the listener hears
     * once per loader.
     */
    private boolean reported;

    AdPlatformLoader(AdEntry entry, AdLoadListener callback) {
        this.entry = entry;
        this.callback = callback;
    }

    void load() {
        if (entry.getAd() != null) {
            entry.getAd().load(this);
        } else {
            // A missing ad is reported as code -1 through onAdError, so it goes through the same
            // once-only check.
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
