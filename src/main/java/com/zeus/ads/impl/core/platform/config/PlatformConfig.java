/*
 * Resolves each AdPlatform's parameter map, such as the app id and the position ids. Fetched
 * values come in asynchronously: loadConfig calls loadAdParams once per plugin. Each request's
 * ParamLoadCallback writes the response both to ZeusCache and to the in-memory map. getAdParams
 * then reads the tiers in priority order and stops at the first hit. A value parsed from the cache
 * is promoted into memory, so later calls skip the parse. The extra-config table is re-parsed
 * lazily during the first few lookups. None of the static maps is ever cleared here.
 */
package com.zeus.ads.impl.core.platform.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.api.entity.AdParam;
import com.zeus.ads.impl.api.entity.ExtraAdParam;
import com.zeus.ads.impl.core.ad.AdConfigManager;
import com.zeus.ads.impl.reward.AdManager;
import com.zeus.ads.impl.reward.http.HttpRequester;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.proxy.RequestProxy;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds ad-network parameters per AdPlatform in four tiers: extra config, the in-memory map filled
 * by remote loads, JSON persisted in ZeusCache, and the plugin's params from the settings. All
 * state is static and shared by every caller.
 */
public final class PlatformConfig {
    private static final String LOG_TAG = "com.zeus.sdk.ad.a.a.a.e";
    /**
     * The in-memory tier, keyed by platform. It is written by ParamLoadCallback.onSuccess and by
     * the cache promotion in getAdParams.
     */
    private static Map<AdPlatform, Map<String, String>> adChannelParams = new HashMap<AdPlatform, Map<String, String>>(2);
    /**
     * Maps app channel name to platform to params. Entries from each parse are merged in, and
     * nothing is ever removed.
     */
    private static Map<String, Map<AdPlatform, Map<String, String>>> extraParamsByChannel = new HashMap<String, Map<AdPlatform, Map<String, String>>>(1);
    /**
     * Counts calls to loadExtraAdParams that re-parse the config. Once it passes 2 and the table
     * is non-empty, parsing stops for good.
     */
    private static int extraLoadCount = 0;

    /**
     * getPosIdMap, getParameters and getPlatformParams are plain aliases that return exactly what
     * getAdParams does.
     */
    public static Map<String, String> getPosIdMap(AdPlatform adChannel) {
        return getAdParams(adChannel);
    }

    public static Map<String, String> getParameters(AdPlatform adChannel) {
        return getAdParams(adChannel);
    }

    public static Map<String, String> getPlatformParams(AdPlatform adChannel) {
        return getAdParams(adChannel);
    }

    /**
     * Returns null for a null platform, and when no tier has parameters for the platform.
     */
    public static Map<String, String> getAdParams(AdPlatform adChannel) {
        Map<String, String> params = null;
        if (adChannel != null) {
            // 获取参数，优先级： 额外约定参数 > 远程服务配置参数（缓存和接口回调）
            Map<AdPlatform, Map<String, String>> extraParams = loadExtraAdParams();
            if (extraParams != null) {
                params = extraParams.get(adChannel);
            }
            if (params == null && adChannelParams != null) {
                params = adChannelParams.get(adChannel);
            }
            if (params == null) {
                // The cache key is "ad_param_" followed by the platform's value, the same key
                // ParamLoadCallback writes to.
                String preferenceParams = ZeusCache.getInstance().getString("ad_param_" + adChannel.getValue());
                if (!TextUtils.isEmpty(preferenceParams)) {
                    AdParam adParam = JSON.parseObject(preferenceParams, AdParam.class);
                    if (adParam != null) {
                        params = toParamMap(adParam.getData());
                    }
                }
                // Promoting the parsed map means the next lookup for this platform is served from
                // memory and never reaches the cache again.
                if (adChannelParams != null && params != null) {
                    adChannelParams.put(adChannel, params);
                }
            }
            if (params == null) {
                // The plugin defaults are the last resort and may be null, which makes the whole
                // result null.
                params = AdConfigManager.getInstance().getDefaultParams(adChannel);
            }
        }
        return params;
    }

    /**
     * Always uses the same ten keys. A missing field becomes a null value under its key rather
     * than a missing key. Null data gives null.
     */
    private static Map<String, String> toParamMap(AdParam.Param data) {
        if (data != null) {
            Map<String, String> channelParams = new HashMap<String, String>();
            channelParams.put("adSdkVersion", data.getPlatVersion());
            channelParams.put("adAppId", data.getCpAppId());
            channelParams.put("splashPosId", data.getSplashId());
            channelParams.put("splashAdTitle", data.getSplashTitle());
            channelParams.put("splashAdDesc", data.getSplashDesc());
            channelParams.put("bannerPosId", data.getBannerId());
            channelParams.put("interstitialPosId", data.getInterstitialId());
            channelParams.put("interstitialVideoPosId", data.getInterstitialVideoId());
            channelParams.put("videoPosId", data.getVideoId());
            channelParams.put("nativePosId", data.getNativeId());
            return channelParams;
        }
        return null;
    }

    /**
     * Loads the params of every platform plugin.
     */
    public static void loadConfig() {
        // Each plugin's request is sent independently and finishes asynchronously, so the maps
        // fill in no particular order.
        for (AdPlatform adPlatform : AdConfigManager.getInstance().getAdPlugins().keySet()) {
            loadAdParams(adPlatform);
        }
    }

    /**
     * Does nothing when the SDK needs a package, when there is no network, or when the platform is
     * null. Otherwise it sends one request, and its result lands in the cache and memory tiers.
     */
    public static void loadAdParams(AdPlatform adChannel) {
        if (ZeusSDK.getInstance().isNeedPackage()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AdManager.getInstance().getContext())) {
            return;
        }
        if (adChannel == null) {
            return;
        }
        LogUtils.d(LOG_TAG, "[load " + ZeusSDK.getInstance().getChannelName() + " channel's " + adChannel + " ad params] ");
        ZeusAdsDebugLog.d("[load " + ZeusSDK.getInstance().getChannelName() + " channel's " + adChannel + " ad params] ");
        String url = RequestProxy.getUrlByKey("load_ad_param2");
        if (!TextUtils.isEmpty(url)) {
            // "v1" applies when the channel has no default params, or when the defaults lack
            // "adParamVersion".
            String adParamVersion = "v1";
            Map<String, String> defChannelParams = AdConfigManager.getInstance().getDefaultParams(adChannel);
            // Example: defaults {"adParamVersion":"v2"} send platVersion=v2, while no defaults, or
            // an empty value, send platVersion=v1.
            if (defChannelParams != null && !TextUtils.isEmpty(defChannelParams.get("adParamVersion"))) {
                adParamVersion = defChannelParams.get("adParamVersion");
            }
            // 开始请求远程服务获取广告信息
            if (!TextUtils.isEmpty(adParamVersion)) {
                try {
                    // The += runs only after the whole query string is built. So if encoding
                    // threw, the url would be sent with no query rather than a partial one.
                    url += "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8") +
                            "&channel=" + URLEncoder.encode(ZeusSDK.getInstance().getChannelName(), "UTF-8") +
                            "&adChannel=" + URLEncoder.encode(adChannel.getValue(), "UTF-8") +
                            "&platVersion=" + URLEncoder.encode(adParamVersion, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // The callback captures this platform, so a response is filed under the platform that
            // asked for it, even when several requests are in flight.
            HttpRequester.request(url, new ParamLoadCallback(adChannel));
        } else {
            LogUtils.e(LOG_TAG, "[load ad params failed] url is null");
        }
    }

    /**
     * Parses "extra_ad_params" from the remote config into a table keyed by app channel, then by
     * AdPlatform. Only the entry for the current channel is returned, and it may be null.
     */
    private static Map<AdPlatform, Map<String, String>> loadExtraAdParams() {
        // 尚无额外参数时，或前3次调用时，重新解析配置
        if (extraParamsByChannel.size() == 0 || extraLoadCount <= 2) {
            extraLoadCount++;
            String extraParamsJson = ZeusStorageManager.getInstance().getString("extra_ad_params");
            if (!TextUtils.isEmpty(extraParamsJson)) {
                try {
                    List<ExtraAdParam> extraAdParams = JSON.parseArray(extraParamsJson, ExtraAdParam.class);
                    if (extraAdParams != null && extraAdParams.size() > 0) {
                        for (ExtraAdParam extraAdParam : extraAdParams) {
                            if (extraAdParam == null) {
                                continue;
                            }
                            String channel = extraAdParam.getChannel();
                            if (TextUtils.isEmpty(channel)) {
                                continue;
                            }
                            // Reusing the existing map merges re-parses into it, so a platform
                            // dropped from newer JSON keeps the params it was given earlier.
                            Map<AdPlatform, Map<String, String>> paramMap = extraParamsByChannel.get(channel);
                            if (paramMap == null) {
                                paramMap = new HashMap<AdPlatform, Map<String, String>>(1);
                            }
                            List<AdParam.Param> params = extraAdParam.getParams();
                            if (params != null && params.size() > 0) {
                                for (AdParam.Param param : params) {
                                    String adChannelStr = param.getAdChannel();
                                    if (TextUtils.isEmpty(adChannelStr)) {
                                        continue;
                                    }
                                    // A platform value that AdPlatform does not recognise is
                                    // skipped.
                                    AdPlatform adChannel = AdPlatform.fromValue(adChannelStr);
                                    if (adChannel == null) {
                                        continue;
                                    }
                                    String defaultVersion = "v1";
                                    Map<String, String> defChannelParams = AdConfigManager.getInstance().getDefaultParams(adChannel);
                                    if (defChannelParams != null && !TextUtils.isEmpty(defChannelParams.get("adParamVersion"))) {
                                        defaultVersion = defChannelParams.get("adParamVersion");
                                    }
                                    LogUtils.d(LOG_TAG, adChannel + " ad channel params version=" + defaultVersion);
                                    String adParamVersion = param.getPlatVersion();
                                    // 只有当配置的平台版本为空或与当前使用的平台版本一致时才进行替换
                                    if (!TextUtils.isEmpty(adParamVersion) && !adParamVersion.equals(defaultVersion)) {
                                        continue;
                                    }
                                    Map<String, String> channelParams = toParamMap(param);
                                    if (channelParams != null) {
                                        // If the same platform appears twice in one channel's
                                        // list, the later entry wins.
                                        paramMap.put(adChannel, channelParams);
                                    }
                                }
                            }
                            // The channel is stored even when its map is empty. That makes the
                            // table non-empty, which lets re-parsing stop after the third call.
                            extraParamsByChannel.put(channel, paramMap);
                        }
                    }
                } catch (Exception e) {
                    // Any error ends this parse. Channels already stored stay in the table, and
                    // later calls may parse again while the counter allows.
                    e.printStackTrace();
                }
            }
        }
        String curChannel = ZeusSDK.getInstance().getChannelName();
        // Null when the current channel has no entry; getAdParams then falls through to the next
        // tier.
        return extraParamsByChannel.get(curChannel);
    }

    /**
     * Bound to one AdPlatform so that the response is stored under the channel that made the
     * request.
     */
    static class ParamLoadCallback implements HttpRequester.Callback<AdParam> {
        private AdPlatform channel;

        private ParamLoadCallback(AdPlatform channel) {
            this.channel = channel;
        }

        @Override
        public void onSuccess(AdParam adParam) {
            // An empty response changes nothing, so earlier cached and in-memory params stay in
            // use.
            if (adParam == null || adParam.getData() == null) {
                return;
            }
            // The whole response is saved as JSON so the cache tier in getAdParams can parse it
            // back as an AdParam after a restart.
            String paramJson = JSON.toJSON(adParam).toString();
            LogUtils.d(LOG_TAG, "[load " + ZeusSDK.getInstance().getChannelName() + " channel's " + channel + " ad params success] " + adParam.toString());
            ZeusAdsDebugLog.d("[load " + ZeusSDK.getInstance().getChannelName() + " channel's " + channel + " ad params success] " + adParam.toString());
            ZeusCache.getInstance().saveString("ad_param_" + channel.getValue(), paramJson);
            Map<String, String> channelParams = toParamMap(adParam.getData());
            // This replaces the in-memory entry, though extra-config params for the same platform
            // still take priority on lookup.
            if (adChannelParams != null && channelParams != null) {
                adChannelParams.put(channel, channelParams);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // A failure is only logged; every tier keeps its previous value.
            LogUtils.d(LOG_TAG, "[load " + ZeusSDK.getInstance().getChannelName() + " channel's " + channel + " ad params failed] code=" + code + ",msg" + msg);
            ZeusAdsDebugLog.d("[load " + ZeusSDK.getInstance().getChannelName() + " channel's " + channel + " ad params failed] code=" + code + ",msg" + msg);
        }
    }
}
