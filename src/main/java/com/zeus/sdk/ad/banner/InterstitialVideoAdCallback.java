/*
 * Reacts to the interstitial video manager's ad callbacks by moving to another channel after a
 * failure. It acts only on INTERSTITIAL, NATIVE_INTERSTITIAL and INTERSTITIAL_VIDEO events. An
 * ERROR_AD while the owner's requestPending is set triggers one retry. A SHOW_AD ends the request
 * by clearing requestPending and the owner's queued retries. Retries replace the owner's currentAd
 * with plugins taken from its channelAds map, using requests its selection step queued earlier.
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
import com.zeus.sdk.ad.plugin.cache.CachedAdRequest;

class InterstitialVideoAdCallback implements AdCallbackListener {

    final InterstitialVideoAdManager owner;

    InterstitialVideoAdCallback(InterstitialVideoAdManager m) {
        owner = m;
    }

    @Override
    public void onAdInnerCallback(AdChannel adChannel, AdType adType,
                  AdCallbackType adCallbackType, String adUnitId, boolean isRewardAd) {
        if (adType == AdType.INTERSTITIAL
                || adType == AdType.NATIVE_INTERSTITIAL
                || adType == AdType.INTERSTITIAL_VIDEO) {
            // A failed INTERSTITIAL_VIDEO is first retried on the same plugin as a plain
            // interstitial, without touching the queue. If that interstitial then fails, it
            // arrives as an INTERSTITIAL error and falls through to the queued channels below.
            // requestPending is not reset on a retry, so a chain of failures keeps moving through
            // the queue until it is empty.
            if (adCallbackType == AdCallbackType.ERROR_AD && owner.requestPending) {
                //插屏视频广告(tt、oppo)播放失败尝试展示插屏广告
                if (adType == AdType.INTERSTITIAL_VIDEO && null != owner.currentAd) {
                    LogUtils.d(InterstitialVideoAdManager.LOG_TAG, "[request interstitial video ad error,request interstitial ad] " + adUnitId);
                    CPDebugLogUtils.d("[request interstitial video ad error,request interstitial ad] " + adUnitId);
                    owner.currentAd.showInterstitialAd(
                            AresAdSdk.getInstance().getActivity(), adUnitId, isRewardAd);
                    return;
                }
                // At most one HERMES_AD entry is skipped when replacement is off. The next polled
                // entry is used as is, even if it is also HERMES_AD.
                CachedAdRequest cacheItem = owner.pollCachedRequest();
                if (null != cacheItem) {
                    //判断可替换开关,不可替换则选择下一个渠道广告
                    if (cacheItem.getChannel() == AdChannel.HERMES_AD) {
                        boolean isReplaceable = AdChannelSelector.isReplaceable();
                        LogUtils.d(InterstitialVideoAdManager.LOG_TAG, "[request " + adChannel + " channel " + adType + " ad failed,replaceable switch] " + isReplaceable);
                        CPDebugLogUtils.d("[request " + adChannel + " channel " + adType + " ad failed,replaceable switch] " + isReplaceable);
                        cacheItem = isReplaceable ? cacheItem : owner.pollCachedRequest();
                    }
                }
                if (null == cacheItem) {
                    return;
                }
                // The polled request is already consumed here, so a missing plugin or activity
                // drops that retry silently.
                IAd nextPlugin = owner.channelAds.get(cacheItem.getChannel());
                if (null == nextPlugin || AresAdSdk.getInstance().getActivity() == null) {
                } else {
                    owner.currentAd = nextPlugin;
                    // TT_AD and OPPO_AD are retried as interstitial video ads; every other channel
                    // is retried as a plain interstitial.
                    if (owner.currentAd.getAdChannel() == AdChannel.TT_AD || owner.currentAd.getAdChannel() == AdChannel.OPPO_AD) {
                        LogUtils.d(InterstitialVideoAdManager.LOG_TAG, "[use next " + cacheItem.getChannel() + " channel to request interstitial video ad] " + cacheItem.getAdUnitId());
                        CPDebugLogUtils.d("[use next " + cacheItem.getChannel() + " channel to request interstitial video ad] " + cacheItem.getAdUnitId());
                        owner.currentAd.showInterstitialVideoAd(
                                AresAdSdk.getInstance().getActivity(), cacheItem.getAdUnitId(), cacheItem.isRewardAd());
                    } else {
                        LogUtils.d(InterstitialVideoAdManager.LOG_TAG, "[use next " + cacheItem.getChannel() + " channel to request interstitial ad] " + cacheItem.getAdUnitId());
                        CPDebugLogUtils.d("[use next " + cacheItem.getChannel() + " channel to request interstitial ad] " + cacheItem.getAdUnitId());
                        owner.currentAd.showInterstitialAd(
                                AresAdSdk.getInstance().getActivity(), cacheItem.getAdUnitId(), cacheItem.isRewardAd());
                    }
                    // The event records whether the fallback landed on HERMES_AD or on another
                    // channel.
                    AresAnalyticsAgent.onEvent(
                            nextPlugin.getAdChannel() == AdChannel.HERMES_AD ? "no_channel_call_hermes_ad" : "no_hermes_call_channel_ad");
                }
            } else if (adCallbackType == AdCallbackType.SHOW_AD) {
                // Once an ad shows, later errors for this request no longer trigger retries.
                owner.requestPending = false;
                owner.clearCachedRequests();
            }
        }
    }

}
