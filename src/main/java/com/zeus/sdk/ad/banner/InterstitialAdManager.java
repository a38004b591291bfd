/*
 * Chooses which channel plugin loads and shows an interstitial ad, and queues the other eligible
 * channels as retry requests. initialize must run first. It stores the channel-to-plugin map and
 * both channel lists, creates the queue and flags, and registers an InterstitialAdCallback built
 * on this manager. loadInterstitialAd picks a plugin through selectChannelAd, falls back to
 * another candidate that already has an ad ready, and records the result in currentAd.
 * showInterstitialAd reuses that plugin only if the load marked it ready; otherwise it selects
 * again, then asks the plugin to show.
 */
package com.zeus.sdk.ad.banner;

import android.app.Activity;
import android.view.MotionEvent;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.controller.AdSourceType;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.plugin.cache.CachedAdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 插屏广告
 */
public class InterstitialAdManager {

    /**
     * class tag
     */
    static final String LOG_TAG = "com.zeus.sdk.ad.a.a.d.h";

    /**
     * 渠道广告
     */
    Map<AdChannel, IAd> channelAds;

    /**
     * 渠道列表
     */
    private List<AdChannel> channels;
    /**
     * Used in place of the filtered list when the ad source is NON_PROFITABILITY. Only its first
     * entry is read, and buildChannelAdMap adds that entry as a candidate when
     * AdChannelSelector.isReplaceable() holds.
     */
    private List<AdChannel> fallbackChannels;

    /**
     * 当前广告
     */
    IAd currentAd;

    /**
     * 待处理的广告请求
     */
    private ConcurrentLinkedQueue<CachedAdRequest> pendingRequests;
    /**
     * Set when selectChannelAd queues a request, and cleared only by clearCachedRequests. While it
     * is false, pollCachedRequest returns null even if the queue has entries.
     */
    private AtomicBoolean hasCachedRequests;
    /**
     * True after a loadInterstitialAd that found a ready ad. showInterstitialAd consumes it with
     * getAndSet(false), so a loaded plugin is reused for one show only.
     */
    private AtomicBoolean pendingShow;
    /**
     * Candidate map rebuilt by each selectChannelAd call and scanned by loadInterstitialAd. It is
     * null when the filtered list or channelAds is null.
     */
    private Map<AdChannel, IAd> cachedAds;

    /**
     * Reset at the start of each load, and set just before a plugin is asked to show.
     */
    boolean requestPending = false;

    /**
     * 选择渠道广告
     *
     * @param isRewardAd    是否是激励广告
     */
    private IAd selectChannelAd(AdType adType, String cacheAdUnitId, boolean isRewardAd) {
        // Reward ads take the first filtered reward channel. Other ads take the first filtered
        // channel under PROFITABILITY, the first fallback channel under NON_PROFITABILITY, and
        // nothing for any other source. The plugin is then read from cachedAds, so a selected
        // channel missing from that map yields null. For example, under NON_PROFITABILITY with
        // isReplaceable false, the fallback channel is never added to cachedAds and the result is
        // null.
        IAd adPlugin = null;
        AdChannel selectChannel;
        List<AdChannel> filterChannels;
        if (isRewardAd) {
            filterChannels = AdChannelSelector.filterRewardChannels(adType, this.channels, channelAds);
            // cachedAds must be rebuilt before the choice, because the loop below reads the
            // selected plugin and the retry candidates from it.
            cachedAds = buildChannelAdMap(filterChannels);
            selectChannel = (null == filterChannels || filterChannels.size() <= 0 ? null : filterChannels.get(0));
        } else {
            filterChannels = AdChannelSelector.filterNormalChannels(adType, this.channels, channelAds);
            cachedAds = buildChannelAdMap(filterChannels);
            AdSourceType adSourceType = AdChannelSelector.selectAdSource();
            switch (adSourceType) {
                case PROFITABILITY:
                    selectChannel = (null == filterChannels || filterChannels.size() <= 0 ? null : filterChannels.get(0));
                    break;
                case NON_PROFITABILITY:
                    selectChannel = (fallbackChannels.size() > 0 ? fallbackChannels.get(0) : null);
                    break;
                default:
                    selectChannel = null;
                    break;
            }
        }
        //缓存广告请求用于回调失败时发起请求
        pendingRequests.clear();
        // Each candidate other than the selected one becomes a retry request carrying the same ad
        // unit id and reward flag. Requests are queued in HashMap iteration order, not in the
        // filtered list's order. HERMES_AD is queued only if shouldShowHermesAd allows it, and
        // nothing is queued when cacheAdUnitId is null.
        if (null != cachedAds && cachedAds.size() > 0) {
            for (Map.Entry<AdChannel, IAd> entry : cachedAds.entrySet()) {
                AdChannel channel = entry.getKey();
                IAd iAd = entry.getValue();
                if (channel == selectChannel) {
                    adPlugin = iAd;
                } else if (null != cacheAdUnitId
                        && (AdChannelSelector.shouldShowHermesAd() || channel != AdChannel.HERMES_AD)) {
                    CachedAdRequest cachedRequest = new CachedAdRequest();
                    cachedRequest.setChannel(channel);
                    cachedRequest.setAdUnitId(cacheAdUnitId);
                    cachedRequest.setRewardAd(isRewardAd);
                    pendingRequests.offer(cachedRequest);
                    hasCachedRequests.set(true);
                    LogUtils.d(LOG_TAG, "[interstitial ad cache " + cachedRequest.getChannel() + " channel plugin] " + cachedRequest.getAdUnitId());
                    CPDebugLogUtils.d("[interstitial ad cache " + cachedRequest.getChannel() + " channel plugin] " + cachedRequest.getAdUnitId());
                }
            }
        }
        if (null != adPlugin) {
            LogUtils.d(LOG_TAG, "[interstitial select's channel ad sdk] " + selectChannel);
            CPDebugLogUtils.d("[interstitial select's channel ad sdk] " + selectChannel);
            // The analytics event tells a HERMES_AD selection apart from any other channel.
            AresAnalyticsAgent.onEvent(
                    adPlugin.getAdChannel() == AdChannel.HERMES_AD ? "call_hermes_ad" : "call_channel_ad");
        }
        return adPlugin;
    }

    /**
     * Maps each channel to its plugin from channelAds, so a channel without a plugin maps to null.
     * When replacement is allowed, the first fallback channel is added as well. Returns null if
     * either input is null; an empty list gives an empty map unless the fallback is added.
     */
    private Map<AdChannel, IAd> buildChannelAdMap(List<AdChannel> channels) {
        if (null == channels || channelAds == null) {
            return null;
        }
        Map<AdChannel, IAd> newMap = new HashMap<>(2);
        for (AdChannel channel : channels) {
            newMap.put(channel, channelAds.get(channel));
        }
        if (null != fallbackChannels && fallbackChannels.size() > 0 && AdChannelSelector.isReplaceable()) {
            AdChannel fallbackChannel = fallbackChannels.get(0);
            newMap.put(fallbackChannel, channelAds.get(fallbackChannel));
        }
        return newMap;
    }

    /**
     * 清除当前广告
     */
    public void release() {
        clearCachedRequests();
        currentAd = null;
    }

    /**
     * Hands out queued retries one at a time in insertion order, and returns null once the queue
     * is empty.
     */
    final CachedAdRequest pollCachedRequest() {
        if (hasCachedRequests.get() && null != pendingRequests) {
            return pendingRequests.poll();
        }
        return null;
    }

    final void clearCachedRequests() {
        pendingRequests.clear();
        hasCachedRequests.set(false);
    }

    public void onActivityCreated(Activity activity) {

    }

    public void onTouchEvent(MotionEvent event) {
        if (null != this.currentAd) {
            this.currentAd.dispatchTouchEvent(event);
        }
    }

    /**
     * Must run before load, show, poll or clear, since all of them use the queue and flags created
     * here.
     */
    public void initialize(Map<AdChannel, IAd> channelMap, List<AdChannel> adChannels, List<AdChannel> fallbackChannels) {
        this.channelAds = channelMap;
        this.channels = adChannels;
        this.fallbackChannels = fallbackChannels;
        this.pendingRequests = new ConcurrentLinkedQueue<>();
        this.hasCachedRequests = new AtomicBoolean(false);
        this.pendingShow = new AtomicBoolean(false);
        ChannelCallbackHelper.getInstance().setAdInnerCallbackListener(new InterstitialAdCallback(this));
    }

    public boolean loadInterstitialAd(Activity activity, String adUnitId, boolean isRewardAd) {
        // Clearing this at the start of a load means errors reported before the next show trigger
        // no retry.
        requestPending = false;
        IAd adPlugin = selectChannelAd(AdType.INTERSTITIAL, adUnitId, isRewardAd);
        // A null plugin counts as not loaded.
        boolean isLoaded = null == adPlugin ? false : adPlugin.hasInterstitialAd(activity, adUnitId);
        //use cache ad
        if (!isLoaded) {
            if (null != this.cachedAds && cachedAds.size() > 0) {
                for (Map.Entry<AdChannel, IAd> entry : cachedAds.entrySet()) {
                    AdChannel channel = entry.getKey();
                    IAd iAd = entry.getValue();
                    // A candidate qualifies if it is non-null, differs from the selected plugin
                    // and reports a ready ad. HERMES_AD also needs both shouldShowHermesAd and
                    // isReplaceable. The first match in map order wins.
                    if ((channel != AdChannel.HERMES_AD || (AdChannelSelector.shouldShowHermesAd() && AdChannelSelector.isReplaceable()))
                            && null != iAd && !iAd.equals(adPlugin) && iAd.hasInterstitialAd(activity, adUnitId)) {
                        adPlugin = iAd;
                        isLoaded = true;
                        break;
                    }
                }
            }
        }
        // currentAd is set even when nothing is ready, so it may hold an unready plugin or null.
        this.currentAd = adPlugin;
        pendingShow.set(isLoaded);
        return isLoaded;
    }

    public void closeInterstitialAd() {
        if (null != currentAd) {
            // Both interstitial kinds are closed, because either one may be what the plugin
            // showed.
            this.currentAd.closeAd(AdType.INTERSTITIAL);
            this.currentAd.closeAd(AdType.NATIVE_INTERSTITIAL);
        }
    }

    public void showInterstitialAd(Activity activity, String adUnitId, boolean isRewardAd) {
        // A null activity is reported as ERROR_AD with code 1401, and pendingShow is left
        // untouched.
        if (null == activity) {
            ChannelCallbackHelper.getInstance().onAdCallback(null,
                    AdCallbackType.ERROR_AD, 1401, "activity is null", AdType.INTERSTITIAL, adUnitId, isRewardAd);
            return;
        }
        IAd adPlugin = this.currentAd;
        // Consuming the flag here means a second show without a new load selects again. A
        // preloaded plugin for a normal, non-HERMES_AD ad is recorded as the current channel. If
        // shouldShowNormalAd then declines, selection runs again, which also rebuilds the retry
        // queue. Reward ads and HERMES_AD keep the preloaded plugin and the queue built at load
        // time.
        if (pendingShow.getAndSet(false)) {
            if (null != adPlugin) {
                AdChannel channel = adPlugin.getAdChannel();
                if (channel != AdChannel.HERMES_AD && !isRewardAd) {
                    AdChannelSelector.setCurrentChannel(channel);
                    if (!AdChannelSelector.shouldShowNormalAd()) {
                        adPlugin = selectChannelAd(AdType.INTERSTITIAL, adUnitId, isRewardAd);
                    }
                }
            }
        } else {
            // With no ready preload, selection runs now, which also refills the retry queue.
            adPlugin = selectChannelAd(AdType.INTERSTITIAL, adUnitId, isRewardAd);
        }
        if (null != adPlugin) {
            AdChannel channelName = adPlugin.getAdChannel();
            LogUtils.d(LOG_TAG, "[request " + channelName + " channel interstitial ad] " + adUnitId);
            CPDebugLogUtils.d("[request " + channelName + " channel interstitial ad] " + adUnitId);
            // Set before the plugin call, so an error callback that arrives during or after the
            // call finds a request in flight.
            requestPending = true;
            adPlugin.showInterstitialAd(activity, adUnitId, isRewardAd);
            currentAd = adPlugin;
        } else {
            // A missing plugin is only logged; no error callback is raised.
            CPDebugLogUtils.e("[request channel interstitial ad error] channel ad plugin is null.");
        }
    }
}
