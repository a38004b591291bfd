/*
 * Handles callbacks for native ads by trying another channel after a failure. It acts only on
 * NATIVE events. An ERROR_AD while the owner's isShowing is set takes the next queued
 * ChannelSetting and shows it through that channel's plugin, reusing the owner's size, container
 * and listener. A SHOW_AD clears isShowing and the owner's queued entries, so later errors do
 * nothing.
 */
package com.zeus.sdk.ad.banner;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.plugin.AdCallbackListener;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.plugin.cache.ChannelSetting;

class NativeAdCallback implements AdCallbackListener {

    final NativeAdManager owner;

    NativeAdCallback(NativeAdManager nativeAdManager) {
        owner = nativeAdManager;
    }

    @Override
    public void onAdInnerCallback(AdChannel adChannel, AdType adType,
                  AdCallbackType adCallbackType, String adUnitId, boolean isRewardAd) {
        if (adType == AdType.NATIVE) {
            // Errors are ignored unless a native request is marked as showing, and isShowing is
            // not reset by a retry. A run of failures therefore walks the queue until it is empty
            // or an ad shows.
            if (adCallbackType == AdCallbackType.ERROR_AD && owner.isShowing) {
                ChannelSetting cacheItem = owner.pollCacheItem();
                if (null != cacheItem) {
                    //判断可替换开关,不可替换则选择下一个渠道广告
                    if (cacheItem.getChannel() == AdChannel.HERMES_AD) {
                        boolean isReplaceable = AdChannelSelector.isReplaceable();
                        LogUtils.d(NativeAdManager.TAG, "[request " + adChannel + " channel " + adType + " ad failed,replaceable switch] " + isReplaceable);
                        CPDebugLogUtils.d("[request " + adChannel + " channel " + adType + " ad failed,replaceable switch] " + isReplaceable);
                        // At most one HERMES_AD entry is skipped when replacement is off; the
                        // entry after it is used as is.
                        cacheItem = isReplaceable ? cacheItem : owner.pollCacheItem();
                    }
                }
                if (null == cacheItem) {
                    return;
                }
                // The entry was already polled, so a missing plugin or activity drops this retry
                // without trying further entries.
                IAd nextPlugin = owner.channelAdMap.get(cacheItem.getChannel());
                if (null == nextPlugin || AresAdSdk.getInstance().getActivity() == null) {
                } else {
                    owner.currentAd = nextPlugin;
                    // The size is applied before showNativeAd so the new plugin renders at the
                    // owner's dimensions.
                    owner.currentAd.setNativeAdSize(owner.adWidth, owner.adHeight);
                    LogUtils.d(NativeAdManager.TAG, "[use next " + cacheItem.getChannel() + " channel to request native ad] " + cacheItem.getName());
                    CPDebugLogUtils.d("[use next " + cacheItem.getChannel() + " channel to request native ad] " + cacheItem.getName());
                    owner.currentAd.showNativeAd(AresAdSdk.getInstance().getActivity(),
                            owner.container, cacheItem.getName(), cacheItem.isFlag(), owner.listener);
                    // The event records whether the fallback reached HERMES_AD or another channel.
                    AresAnalyticsAgent.onEvent(
                            nextPlugin.getAdChannel() == AdChannel.HERMES_AD ? "no_channel_call_hermes_ad" : "no_hermes_call_channel_ad");
                }
            } else if (adCallbackType == AdCallbackType.SHOW_AD) {
                // Clearing both stops any later error for this request from starting a retry.
                owner.isShowing = false;
                owner.clearCache();
            }
        }
    }

}
