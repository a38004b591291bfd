/*
 * Receives the batch result of a NativeAdLoader run started by NativeAdManager.doLoad and turns it
 * into manager state and listener events. If at least one slot succeeded, it marks the manager
 * loaded and reports onAdLoaded. If a show was requested before loading finished, it then performs
 * that deferred show with the container, scene and position the manager stored. If no slot
 * succeeded, it reports error 1502 instead.
 */
package com.zeus.ads.impl.nativeloader;

import android.app.Activity;

import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.log.api.LogUtils;

import java.util.List;

class LoadAllCallback implements NativeAdLoader.NativeAdLoadListener {

    final NativeAdManager manager;

    final Activity activity;

    LoadAllCallback(NativeAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onFinished(List<NativeAdSlot> successList, List<NativeAdSlot> failedList) {
        // Cleared first on both outcomes, so a later load call is no longer refused as already
        // loading.
        this.manager.isLoading = false;
        LogUtils.d(NativeAdManager.TAG,
                "[native ad is all return] " + "successList=" + successList + ",failedList="
                        + failedList);
        if (successList != null && successList.size() > 0) {
            this.manager.isLoaded = true;
            ZeusAdsDebugLog.onLoaded(AdType.NATIVE, null);
            //回调广告加载成功
            if (this.manager.listener != null) {
                this.manager.listener.onAdLoaded();
            }
            //广告加载成功后立即弹出广告
            if (this.manager.showAfterLoad) {
                // Reset before showing so this deferred show runs only once.
                this.manager.showAfterLoad = false;
                // A non-null stored container means show() asked for this. showAtPosition sets
                // container to null, so that request takes the positioned path.
                if (this.manager.container != null) {
                    this.manager.showInContainer(this.activity, this.manager.container,
                            this.manager.scene);
                } else {
                    this.manager.showAtPositionInternal(this.activity, this.manager.scene,
                            this.manager.posX, this.manager.posY, this.manager.width,
                            this.manager.height);
                }
            }
        } else {
            if (this.manager.listener != null) {
                this.manager.listener.onAdError(1502, "native ad load failed.");
            }
            ZeusAdsDebugLog.onFailed(AdType.NATIVE, null, 1502, "native ad load failed.");
        }
    }
}
