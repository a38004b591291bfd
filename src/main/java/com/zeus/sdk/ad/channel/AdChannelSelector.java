/*
 * Chooses which ad channels may serve a request and in what order, and whether a request goes to
 * channel ads or to Hermes ads. filterChannels keeps candidates whose plugin supports the ad type
 * and that pass either the splash channel config or the remote show switches. When more than one
 * remains, it reorders them using the weighted aggregation table for the current channel. That
 * table lives in the static aggreConfig and is replaced by loadAggreConfig, fed from cache by
 * loadAggreFromCache, while loadAdAggre requests it from the network. selectAdSource and
 * isReplaceable read remote config and keep its parsed per-channel values in static maps.
 */
package com.zeus.sdk.ad.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.controller.AdSourceType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.module.AdAggre;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.tool.CurrentChannelHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.http.AdHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AdChannelSelector {
    static final String TAG = "com.zeus.sdk.ad.a.a.a.k";

    /**
     * Forcing flags for selectAdSource: exactly one set forces that source; both set or neither
     * falls back to the recommend ratio.
     */
    private static boolean channelOnly = false;
    private static boolean hermesOnly = false;

    /**
     * Lazily filled from the remote recommend_ratio config by getRecommendRatio; maps a channel to
     * the percent of requests sent to Hermes ads.
     */
    private static Map<String, Integer> recommendRatios = new HashMap<>();
    /**
     * Lazily filled from show_replaceable_ad by isReplaceable; a value is null when its JSON
     * object lacks replaceable.
     */
    private static Map<String, Boolean> replaceableChannels = new HashMap<>();
    /**
     * Keyed by channel, then by ad type key such as splash or video, then by platform value,
     * giving a weight; null until loadAggreConfig runs.
     */
    private static Map<String, Map<String, Map<String, Integer>>> aggreConfig;

    public static List<AdChannel> filterNormalChannels(AdType adType, List<AdChannel> io, Map<AdChannel, IAd> adMap) {
        return filterChannels(false, adType, io, adMap);
    }

    /**
     * Returns null for missing or empty input, otherwise a list that may be empty. Zero or one
     * survivor is returned as is; otherwise the weighted table, if it covers the current channel
     * and ad type, picks which channel goes first.
     */
    private static List<AdChannel> filterChannels(boolean isRewardedVideo, AdType adType, List<AdChannel> io, Map<AdChannel, IAd> adMap) {
        if (adType == null || io == null || io.size() <= 0 || adMap == null || adMap.size() <= 0) {
            return null;
        }
        List<AdChannel> nl = new ArrayList<>(2);
        IAd iAd;
        for (AdChannel ac : io) {
            iAd = adMap.get(ac);
            if (iAd != null) {
                // Channels whose plugin does not support adType are skipped.
                if (!iAd.isSupport(adType)) {
                    continue;
                }
                // This runs for every supporting candidate, so the ad platform stored in ZeusConfig
                // ends up as the last such channel found in adMap, not the selected one.
                setCurrentChannel(ac);
                // The splash config check is an alternative to the switch, not a gate: a splash
                // channel refused by the config still passes when the normal or reward switch is
                // on.
                if ((adType == AdType.SPLASH && !AdChannelConfig.isConfigNotLoaded() && AdChannelConfig.isSplashChannelAllowed(ac))
                        || (isRewardedVideo ? shouldShowRewardAd() : shouldShowNormalAd())) {
                    nl.add(ac);
                }
            }
        }

        if (nl.size() == 0) {
            return nl;
        }

        if (nl.size() == 1) {
            return nl;
        }

        // Read once into a local so a replacement of the static field during this call cannot mix
        // two tables.
        Map<String, Map<String, Map<String, Integer>>> aggreConfig = AdChannelSelector.aggreConfig;
        if (aggreConfig == null || aggreConfig.size() == 0) {
            return nl;
        }
        String currentChannel = CurrentChannelHelper.getCurrentChannel();
        if (TextUtils.isEmpty(currentChannel)) {
            return nl;
        }
        Map<String, Map<String, Integer>> aggreChannel = aggreConfig.get(currentChannel);
        if (aggreChannel == null || aggreChannel.size() == 0) {
            return nl;
        }
        Map<String, Integer> aggre;
        // Native variants share the table of their base type; any other ad type has no table and
        // keeps the filtered order.
        switch (adType) {
            case SPLASH:
            case NATIVE_SPLASH:
                aggre = aggreChannel.get("splash");
                break;

            case BANNER:
            case NATIVE_BANNER:
                aggre = aggreChannel.get("banner");
                break;

            case INTERSTITIAL:
            case NATIVE_INTERSTITIAL:
                aggre = aggreChannel.get("interstitial");
                break;

            case NATIVE:
                aggre = aggreChannel.get("native");
                break;

            case INTERSTITIAL_VIDEO:
                aggre = aggreChannel.get("interstitialVideo");
                break;

            case VIDEO:
                aggre = aggreChannel.get("video");
                break;

            default:
                aggre = null;
        }

        if (aggre == null) {
            return nl;
        }

        // Only survivors listed in the table take part. If none are listed, the unweighted list is
        // kept; if exactly one is listed, it is returned alone and the other survivors are
        // dropped.
        List<AdChannel> ax = new ArrayList<>(2);
        for (AdChannel adChannel : nl) {
            if (aggre.containsKey(adChannel.getValue())) {
                ax.add(adChannel);
            }
        }

        if (ax.size() == 0) {
            return nl;
        }

        if (ax.size() == 1) {
            return ax;
        }

        // Each channel gets a range of numbers as wide as its ratio; the channel hit by the random
        // number is put first, the others keep their order.
        List<ChannelRange> channelRanges = new ArrayList<>(2);
        // Ranges start at 1 and are inclusive. Example: weights A=30, B=0, C=70 give A [1,30], B
        // [31,30] (empty, never chosen), C [31,100], total 100.
        int end = 1;
        int totalRatio = 0;
        Integer ratio;
        for (AdChannel ac : ax) {
            ratio = aggre.get(ac.getValue());
            // A null or negative weight leaves the channel out of both the ranges and the returned
            // list.
            if (ratio == null || ratio < 0) {
                continue;
            }

            ChannelRange channelRange = new ChannelRange();
            channelRange.channel = ac;
            totalRatio += ratio;
            channelRange.rangeStart = end;
            end += ratio;
            channelRange.rangeEnd = end - 1;
            channelRanges.add(channelRange);
        }

        // With every usable weight at 0 no draw is possible, since nextInt needs a positive bound,
        // so the unweighted list is returned.
        if (totalRatio == 0) {
            return nl;
        }

        Random random = new Random();
        // r runs 1..totalRatio to match the ranges. With the example above, r=45 falls in C: A is
        // appended, B is appended, then C is inserted at the front, giving [C, A, B].
        int r = random.nextInt(totalRatio) + 1;
        LogUtils.d(TAG, "[ad channel random] " + r);
        List<AdChannel> nch = new ArrayList<>(1);
        for (ChannelRange channelRange : channelRanges) {
            LogUtils.d(TAG, "[ad channel] " + channelRange.channel + ",[" + channelRange.rangeStart + "," + channelRange.rangeEnd + "]");
            if (r >= channelRange.rangeStart && r <= channelRange.rangeEnd) {
                LogUtils.d(TAG, "[select's ad channel] " + channelRange.channel);
                nch.add(0, channelRange.channel);
            } else {
                nch.add(channelRange.channel);
            }
        }

        return nch;
    }

    /**
     * Stores the channel's value as ZeusConfig's ad platform; a null channel is ignored.
     */
    public static void setCurrentChannel(AdChannel ac) {
        if (ac != null) {
            ZeusConfig.getInstance().setAdPlatform(ac.getValue());
        }
    }

    public static void setHermesOnly(boolean set) {
        hermesOnly = set;
    }

    /**
     * True only when the package includes ads and the remote boolean for key is on; an empty key
     * is false without a lookup.
     */
    private static boolean isRemoteConfigOn(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        LogUtils.d(TAG, "[get remote config] " + key);
        CPDebugLogUtils.d("[get remote config] " + key);

        boolean isIncludeAd = PluginTools.isIncludeAd();
        boolean remoteSwitch = ZeusConfig.getInstance().getBoolean(key);
        return isIncludeAd && remoteSwitch;
    }

    public static List<AdChannel> filterRewardChannels(AdType adType, List<AdChannel> io, Map<AdChannel, IAd> adMap) {
        return filterChannels(true, adType, io, adMap);
    }

    /**
     * Builds a fresh table and swaps it in with one assignment, so readers see either the old
     * table or the new one. An entry without a channel is filed under the current channel. A later
     * entry for the same channel, or for the same ad type, replaces the earlier one. Ad type keys
     * must equal the strings filterChannels looks up, such as splash or interstitialVideo.
     */
    private static void loadAggreConfig(List<AdAggre> list) {
        Map<String, Map<String, Map<String, Integer>>> aggre = new HashMap<>();
        for (AdAggre adAggre : list) {
            String channel = adAggre.getChannel();
            List<AdAggre.AdType> aggreTypes = adAggre.getTypes();
            if (TextUtils.isEmpty(channel)) {
                channel = CurrentChannelHelper.getCurrentChannel();
            }

            if (TextUtils.isEmpty(channel) || aggreTypes == null) {
                continue;
            }

            Map<String, Map<String, Integer>> aggreTypeMap = new HashMap<>();
            for (AdAggre.AdType adType : aggreTypes) {
                String adtype = adType.getAdtype();
                List<AdAggre.AdType.AdPlat> plats = adType.getPlats();
                if (!TextUtils.isEmpty(adtype) && plats != null) {
                    Map<String, Integer> aggreCah = new HashMap<>(2);
                    for (AdAggre.AdType.AdPlat adPlat : plats) {
                        String adplat = adPlat.getAdplat();
                        int ratio = adPlat.getRatio();
                        // Unnamed platforms and negative ratios are never stored, so every weight
                        // in the table is at least 0.
                        if (TextUtils.isEmpty(adplat) || ratio < 0) {
                            continue;
                        }
                        aggreCah.put(adplat, ratio);
                    }
                    aggreTypeMap.put(adtype, aggreCah);
                }
            }
            aggre.put(channel, aggreTypeMap);
        }

        AdChannelSelector.aggreConfig = aggre;
    }

    public static void setChannelOnly(boolean only) {
        channelOnly = only;
    }

    /**
     * Once the paid amount reaches a positive threshold, the cached no-ad flag is saved and stays
     * true, so later calls return false without checking amounts again. Example: threshold 6 and
     * amount 6 save the flag. A threshold of 0 disables this path, leaving only the remote switch
     * to decide.
     */
    public static boolean shouldShowNormalAd() {
        boolean isNoAd = ZeusCache.getInstance().getBoolean("ads_is_no_ad");
        if (!isNoAd) {
            float standard = AresAdSdk.getInstance().getNoAdAmount();
            float amount = AresAdSdk.getInstance().getPayAmount();
            if (standard > 0 && amount >= standard) {
                ZeusCache.getInstance().saveBoolean("ads_is_no_ad", true);
                LogUtils.d(TAG, "[pay amount] >= " + standard);
                return false;
            }

            return isRemoteConfigOn("show_normal_ad_2");
        }

        LogUtils.d(TAG, "[this user already no ad] ");
        return false;
    }

    public static boolean shouldShowHermesAd() {
        return ZeusConfig.getInstance().getBoolean("show_hermes_ad");
    }

    public static boolean shouldShowRewardAd() {
        return isRemoteConfigOn("show_reward_ad_2");
    }

    /**
     * Hermes ads are possible only when the SDK adds them and show_hermes_ad is on; otherwise
     * channel ads (PROFITABILITY) are returned.
     */
    public static AdSourceType selectAdSource() {
        if (ZeusSDK.getInstance().isAddHermesAd() && shouldShowHermesAd()) {
            if (channelOnly && !hermesOnly) {
                CPDebugLogUtils.d("[select channel ad] ");
                return AdSourceType.PROFITABILITY;
            } else if (!channelOnly && hermesOnly) {
                CPDebugLogUtils.d("[select hermes ad] ");
                return AdSourceType.NON_PROFITABILITY;
            }

            int ratio = getRecommendRatio();

            LogUtils.d(TAG, "[recommend ratio] " + ratio);
            CPDebugLogUtils.d("[recommend ratio] " + ratio);
            if (ratio == 0) {
                CPDebugLogUtils.d("[select channel ad] ");
                return AdSourceType.PROFITABILITY;
            }

            // r runs 1..100 and Hermes wins when r <= ratio, so ratio 25 sends about 25 of 100
            // requests to Hermes. A negative ratio passes the zero check yet never wins, and 100
            // or more always wins. Only this random path logs an analytics event.
            Random random = new Random();
            int r = random.nextInt(100) + 1;
            if (r <= ratio) {
                CPDebugLogUtils.d("[select hermes ad] ");
                AresAnalyticsAgent.onEvent("probability_hermes_ad");
                return AdSourceType.NON_PROFITABILITY;
            } else {
                CPDebugLogUtils.d("[select channel ad] ");
                AresAnalyticsAgent.onEvent("probability_channel_ad");
                return AdSourceType.PROFITABILITY;
            }
        } else {
            CPDebugLogUtils.d("[select channel ad] ");
            return AdSourceType.PROFITABILITY;
        }
    }

    public static boolean shouldShowInterstitialForVideo() {
        return ZeusConfig.getInstance().getBoolean("no_video_show_interstitial");
    }

    /**
     * The map is parsed only while it is empty, so after a non-empty parse, later remote changes
     * are not read. An empty or unparsable config is retried on each call. An unlisted channel or
     * a null flag gives false.
     */
    public static boolean isReplaceable() {
        if (replaceableChannels.size() == 0) {
            String config = ZeusConfig.getInstance().getString("show_replaceable_ad");
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONArray jsonArray = JSON.parseArray(config);
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                String channel = jsonObject.getString("channel");
                                Boolean replaceable = jsonObject.getBoolean("replaceable");
                                if (!TextUtils.isEmpty(channel)) {
                                    replaceableChannels.put(channel, replaceable);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Boolean replaceable = replaceableChannels.get(CurrentChannelHelper.getCurrentChannel());
        return replaceable != null ? replaceable : false;
    }

    public static void loadAdAggre() {
        // Nothing is requested when a package is needed or the network is unavailable.
        if (PluginTools.isNeedPackage() || !PluginTools.isNetworkAvailable()) {
            return;
        }

        LogUtils.d(TAG, "[start load ad aggre] " + PluginTools.getChannel());

        String url = RequestProxy.getUrlByKey("load_ad_aggre");
        if (!TextUtils.isEmpty(url)) {
            try {
                String appid = PluginTools.getAresAppKey();
                // The appKey and channel query values are URL-encoded before being appended; the
                // response goes to AdAggreCallback.
                url += "?appKey=" + URLEncoder.encode(appid, "UTF-8");
                String channel = PluginTools.getChannel();
                url += "&channel=" + URLEncoder.encode(channel, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            AdHttpClient.request(url, new AdAggreCallback());
        } else {
            LogUtils.e(TAG, "[load ad aggre failed] url is null");
        }
    }

    public static void loadAggreFromCache() {
        // Missing, empty or unparsable cached JSON leaves the current aggregation table unchanged;
        // parse failures are only logged as warnings.
        String configJson = ZeusCache.getInstance().getString("ads_aggre_config");
        if (!TextUtils.isEmpty(configJson)) {
            try {
                List<AdAggre> list = JSON.parseArray(configJson, AdAggre.class);
                if (list != null && list.size() > 0) {
                    loadAggreConfig(list);
                    LogUtils.d(TAG, "[load ad aggre success from cache] " + list);
                }
            } catch (Exception e) {
                LogUtils.w(TAG, "[load ad aggre failed from cache,parse json exception] " + configJson);
            }
        }
    }

    /**
     * Uses the same lazy parse as isReplaceable, over recommend_ratio. A channel without an entry,
     * or with a null ratio, yields 0, which selectAdSource treats as channel ads only.
     */
    private static int getRecommendRatio() {
        if (recommendRatios.size() == 0) {
            String config = ZeusConfig.getInstance().getString("recommend_ratio");
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONArray jsonArray = JSON.parseArray(config);
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                String channel = jsonObject.getString("channel");
                                Integer ratio = jsonObject.getInteger("ratio");
                                if (!TextUtils.isEmpty(channel)) {
                                    recommendRatios.put(channel, ratio);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Integer ratio = recommendRatios.get(CurrentChannelHelper.getCurrentChannel());
        return ratio != null ? ratio : 0;
    }

    /**
     * Inclusive range of draw values that selects channel; rangeEnd below rangeStart marks a zero
     * weight that is never drawn.
     */
    private static class ChannelRange {
        AdChannel channel;
        int rangeStart;
        int rangeEnd;
    }
}
