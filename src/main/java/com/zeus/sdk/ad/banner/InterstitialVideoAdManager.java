/*
 * Chooses which channel plugin shows an interstitial video ad, and queues the other eligible
 * channels as retry requests. initialize must run first: it stores the channel map and lists,
 * creates the queue and flags, and registers an InterstitialVideoAdCallback. That callback reads
 * requestPending, currentAd and channelAds, and drains the queue through pollCachedRequest after
 * an error. showInterstitialVideoAd selects a plugin unless a preloaded one is flagged, then calls
 * the video show method for TT_AD and OPPO_AD and the interstitial show method for others.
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
 * 插屏视频广告
 */
public class InterstitialVideoAdManager {

    static final String LOG_TAG = "com.zeus.sdk.ad.a.a.d.k";

    Map<AdChannel, IAd> channelAds;

    private List<AdChannel> channels;
    /**
     * Used when the ad source is NON_PROFITABILITY. Only its first entry is read, and it becomes a
     * candidate in buildChannelAdMap only when isReplaceable holds.
     */
    private List<AdChannel> fallbackChannels;

    IAd currentAd;

    private ConcurrentLinkedQueue<CachedAdRequest> pendingRequests;
    /**
     * pollCachedRequest returns null while this is false. Only clearCachedRequests sets it back to
     * false.
     */
    private AtomicBoolean hasCachedRequests;
    private AtomicBoolean pendingShow;
    /**
     * Rebuilt on every selection; null when the filtered list or channelAds is null.
     */
    private Map<AdChannel, IAd> cachedAds;

    /**
     * Read by the callback: an ERROR_AD retries only while this is true, and SHOW_AD resets it.
     */
    boolean requestPending = false;

    /**
     * Selection follows the same rules as the interstitial manager. Reward ads use the first
     * filtered reward channel. Normal ads use the first filtered channel or the first fallback
     * channel, depending on the ad source. The plugin comes from cachedAds, so a chosen channel
     * missing from that map gives null.
     */
    private IAd selectChannelAd(AdType adType, String cacheAdUnitId, boolean isRewardAd) {
        IAd adPlugin = null;
        AdChannel selectChannel;
        List<AdChannel> filterChannels;
        if (isRewardAd) {
            filterChannels = AdChannelSelector.filterRewardChannels(adType, this.channels, channelAds);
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
        // Candidates other than the selected one are queued, in HashMap order, as retries with the
        // same unit id and reward flag. HERMES_AD is queued only if shouldShowHermesAd allows it.
        // A null unit id queues nothing.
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
                    LogUtils.d(LOG_TAG, "[interstitial video ad cache " + cachedRequest.getChannel() + " channel plugin] " + cachedRequest.getAdUnitId());
                    CPDebugLogUtils.d("[interstitial video ad cache " + cachedRequest.getChannel() + " channel plugin] " + cachedRequest.getAdUnitId());
                }
            }
        }
        if (null != adPlugin) {
            LogUtils.d(LOG_TAG, "[interstitial video select's channel ad sdk] " + selectChannel);
            CPDebugLogUtils.d("[interstitial video select's channel ad sdk] " + selectChannel);
            AresAnalyticsAgent.onEvent(
                    adPlugin.getAdChannel() == AdChannel.HERMES_AD ? "call_hermes_ad" : "call_channel_ad");
        }
        return adPlugin;
    }

    /**
     * Maps the filtered channels, plus the first fallback channel when replaceable, to their
     * plugins; a channel without a plugin maps to null. Returns null if the list or channelAds is
     * null.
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
     * Called by the callback after an error. It returns queued retries in insertion order, then
     * null.
     */
    final CachedAdRequest pollCachedRequest() {
        if (hasCachedRequests.get() && null != pendingRequests) {
            return pendingRequests.poll();
        }
        return null;
    }

    /**
     * Called on SHOW_AD so later errors find nothing to retry.
     */
    final void clearCachedRequests() {
        pendingRequests.clear();
        hasCachedRequests.set(false);
    }

    public void onActivityCreated(Activity activity) {

    }

    public void showInterstitialVideoAd(Activity activity, String adUnitId, boolean isRewardAd) {
        // A null activity becomes ERROR_AD 1401 under INTERSTITIAL_VIDEO, which the registered
        // callback receives like any other error.
        if (null == activity) {
            ChannelCallbackHelper.getInstance().onAdCallback(null,
                    AdCallbackType.ERROR_AD, 1401, "activity is null", AdType.INTERSTITIAL_VIDEO, adUnitId, isRewardAd);
            return;
        }
        IAd adPlugin = this.currentAd;
        // When the flag is set, a preloaded normal, non-HERMES_AD plugin is recorded as the
        // current channel, and selection runs again only if shouldShowNormalAd declines. In every
        // other case a fresh selection also rebuilds the retry queue.
        if (pendingShow.getAndSet(false)) {
            if (null != adPlugin) {
                AdChannel channel = adPlugin.getAdChannel();
                if (channel != AdChannel.HERMES_AD && !isRewardAd) {
                    AdChannelSelector.setCurrentChannel(channel);
                    if (!AdChannelSelector.shouldShowNormalAd()) {
                        adPlugin = selectChannelAd(AdType.INTERSTITIAL_VIDEO, adUnitId, isRewardAd);
                    }
                }
            }
        } else {
            adPlugin = selectChannelAd(AdType.INTERSTITIAL_VIDEO, adUnitId, isRewardAd);
        }
        if (null != adPlugin) {
            AdChannel channelName = adPlugin.getAdChannel();
            // Only TT_AD and OPPO_AD get the video show call. Other channels are asked for a plain
            // interstitial, whose failures the callback also handles.
            if (adPlugin.getAdChannel() != AdChannel.TT_AD && adPlugin.getAdChannel() != AdChannel.OPPO_AD) {
                LogUtils.d(LOG_TAG, "[request " + channelName + " channel interstitial ad] " + adUnitId);
                CPDebugLogUtils.d("[request " + channelName + " channel interstitial ad] " + adUnitId);
                // Set before the plugin call, so an error reported by the plugin finds a request
                // in flight.
                requestPending = true;
                adPlugin.showInterstitialAd(activity, adUnitId, isRewardAd);
            } else {
                LogUtils.d(LOG_TAG, "[request " + channelName + " channel interstitial video ad] " + adUnitId);
                CPDebugLogUtils.d("[request " + channelName + " channel interstitial video ad] " + adUnitId);
                requestPending = true;
                adPlugin.showInterstitialVideoAd(activity, adUnitId, isRewardAd);
            }
            // Stored after the show so the callback's same-plugin retry and closeInterstitialAd
            // act on this plugin.
            currentAd = adPlugin;
        } else {
            CPDebugLogUtils.e("[request channel interstitial video ad error] channel ad plugin is null.");
        }
    }

    public void onTouchEvent(MotionEvent event) {
        if (null != this.currentAd) {
            this.currentAd.dispatchTouchEvent(event);
        }
    }

    public void initialize(Map<AdChannel, IAd> channelMap, List<AdChannel> channels, List<AdChannel> fallbackChannels) {
        this.channelAds = channelMap;
        this.channels = channels;
        this.fallbackChannels = fallbackChannels;
        this.pendingRequests = new ConcurrentLinkedQueue<>();
        this.hasCachedRequests = new AtomicBoolean(false);
        this.pendingShow = new AtomicBoolean(false);
        // The callback keeps a reference to this manager and mutates its package-private fields.
        ChannelCallbackHelper.getInstance().setAdInnerCallbackListener(new InterstitialVideoAdCallback(this));
    }

    /**
     * All three interstitial kinds are closed, since the plugin may have shown any of them,
     * including after a fallback.
     */
    public void closeInterstitialAd() {
        if (null != currentAd) {
            this.currentAd.closeAd(AdType.INTERSTITIAL);
            this.currentAd.closeAd(AdType.NATIVE_INTERSTITIAL);
            this.currentAd.closeAd(AdType.INTERSTITIAL_VIDEO);
        }
    }
}
