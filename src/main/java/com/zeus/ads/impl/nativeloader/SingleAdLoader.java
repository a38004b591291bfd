/*
 * Loads the native ad of one NativeAdSlot with itself as the listener and passes only the first
 * result, with the slot, to a SingleLoadCallback.
 */
package com.zeus.ads.impl.nativeloader;

import com.zeus.ads.api.plugin.OnAdLoadListener;

/**
 * 加载一项广告，并只报告一次结果
 */
class SingleAdLoader implements OnAdLoadListener {

    interface SingleLoadCallback {
        void onLoadFailed(int code, String msg, NativeAdSlot entry);

        void onLoadSuccess(NativeAdSlot entry);
    }

    private final NativeAdSlot entry;
    private final SingleLoadCallback callback;
    /**
     * Set by the first result; any later success or error call is dropped, so the callback fires
     * at most once.
     */
    private boolean reported;

    SingleAdLoader(NativeAdSlot entry, SingleLoadCallback callback) {
        this.entry = entry;
        this.callback = callback;
    }

    void load() {
        if (entry.getNativeAd() != null) {
            entry.getNativeAd().load(this);
        } else {
            // A slot without an ad is reported as code -1 through the same once-only path.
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
