/*
 * Handles banner and native-banner callbacks for one BannerManager and reads and writes that
 * manager's fields directly. On an error while retry is enabled, it takes the next cached
 * placement and may skip a Hermes entry. It then shows a banner into the matching container
 * through that channel's ad instance. A SHOW_AD callback turns retry off and clears the manager's
 * banner and container.
 */
package com.zeus.sdk.ad.banner;

import android.view.View;
import android.view.ViewGroup;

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
import com.zeus.sdk.ad.plugin.cache.AdCacheItem;

class BannerCallbackListener implements AdCallbackListener {

    final BannerManager bannerManager;

    BannerCallbackListener(BannerManager bannerManager) {
        this.bannerManager = bannerManager;
    }

    @Override
    public void onAdCallback(AdChannel adChannel, AdType adType, AdCallbackType adCallbackType, String s, boolean b) {
        // Callbacks for any other ad type are ignored.
        if (adType == AdType.BANNER || adType == AdType.NATIVE_BANNER) {
            // 1、广告返回错误，开始重试
            if (adCallbackType == AdCallbackType.ERROR_AD && bannerManager.retryEnabled) {
                // 1.1 获取下一个缓存对象
                AdCacheItem cacheItem = bannerManager.pollNextCacheItem();
                // A null item means nothing is left to try, so the error ends here without a new
                // request.
                if (cacheItem != null) {
                    AdCacheItem finalItem = cacheItem;

                    // 1.2 如果是赫尔墨斯，则判断可替换性，否则直接使用其他渠道顺序
                    if (cacheItem.getChannel() == AdChannel.HERMES_AD) {
                        // The switch is read only when the polled item belongs to Hermes; items
                        // from other channels are used as they come.
                        boolean replaceable = AdChannelSelector.isReplaceable();
                        LogUtils.d(BannerManager.TAG, "[request " + adChannel + " channel " + adType + " ad failed,replaceable switch] " + replaceable);
                        CPDebugLogUtils.d("[request " + adChannel + " channel " + adType + " ad failed,replaceable switch] " + replaceable);

                        // 1.3 如果不可替换则跳过第一个，否则使用第一个
                        if (replaceable) {
                            finalItem = cacheItem;
                        } else {
                            // This consumes a second item. With a queue of [Hermes, A] and no
                            // replaceability, A is used and both leave the queue. With only
                            // [Hermes] left, the poll is empty and Hermes is used anyway.
                            AdCacheItem ad = bannerManager.pollNextCacheItem();
                            finalItem = ad == null ? cacheItem : ad;
                        }
                    }

                    // 1.4 获取对应渠道的广告实例
                    IAd currentAd = bannerManager.channelAds
                            .get(finalItem.getChannel());
                    // If the channel has no ad instance, the polled item is used up without any
                    // request.
                    if (currentAd != null) {
                        // 1.5 根据广告渠道获取横幅容器
                        ViewGroup container = bannerManager.getBannerContainer(finalItem.getChannel(), AresAdSdk.getInstance().getActivity(), finalItem.getContainerIndex());
                        // If the activity or the container is null, the attempt is skipped and
                        // currentAd keeps its previous value.
                        if(container != null && AresAdSdk.getInstance().getActivity() != null) {
                            // currentAd is set before the show call, so the manager refers to the
                            // retrying channel while it loads.
                            bannerManager.currentAd = currentAd;
                            LogUtils.d(BannerManager.TAG, "[use next " + finalItem.getChannel() + " channel to request banner ad] " + finalItem.getAdId());
                            CPDebugLogUtils.d("[use next " + finalItem.getChannel() + " channel to request banner ad] " + finalItem.getAdId());
                            // 1.6 使用下一个广告渠道请求广告
                            bannerManager.currentAd.showBannerAd(AresAdSdk.getInstance().getActivity(),
                                    container, finalItem.getAdId(), finalItem.getSize());
                            // The event name records which way the fallback went: onto Hermes, or
                            // onto another channel.
                            AresAnalyticsAgent.onEvent(currentAd.getAdChannel() == AdChannel.HERMES_AD ?
                                    "no_channel_call_hermes_ad" : "no_hermes_call_channel_ad");
                        }
                    }
                }
            }
            // 2、展示banner广告时，不再需要重试
            else if (adCallbackType == AdCallbackType.SHOW_AD) {
                // With retry off, later ERROR_AD callbacks start no new requests.
                bannerManager.retryEnabled = false;
                bannerManager.clearBanner();

                // The null check lets this run when the manager holds no container; in that case
                // only clearBanner takes effect.
                if (bannerManager.bannerContainer != null) {
                    bannerManager.bannerContainer.removeAllViews();
                    bannerManager.bannerContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
