/*
 * Chooses which ad platform plugins may serve a given ad type and in what order, and keeps the
 * global state that gates ads: block flags, the remote show switch, the no-ad user check and the
 * interstitial cooldowns. The block flags and native keys are loaded by initBlockStatus. The
 * per-channel weight table comes from the cache through loadCachedConfig, or from setChannelConfig
 * after a network load. getAdPlugins and getBlockAwareAdPlugins check the block flags and then
 * hand off to selectPlugins. selectPlugins filters by ad support and the show switches, then
 * reorders by the channel's weights. All state is static and shared by every caller.
 */
package com.zeus.ads.impl.platform;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.api.entity.AdPlatConfig;
import com.zeus.ads.impl.reward.AdManager;
import com.zeus.ads.impl.reward.http.HttpRequester;
import com.zeus.ads.impl.core.ad.AdConfigManager;
import com.zeus.ads.impl.reward.event.EventBus;
import com.zeus.core.impl.KeyType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.proxy.RequestProxy;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 广告平台管理类
 */
public class AdPlatformManager {
    static final String TAG = "com.zeus.ads.impl.b.a.d";

    /**
     * Nested lookup of channel name, then ad type name ("banner", "interstitial",
     * "interstitialVideo", "video", "native", "splash"), then platform value, then integer weight.
     * It stays null until a config is applied, and then selectPlugins keeps its filtered order.
     */
    private static Map<String, Map<String, Map<String, Integer>>> channelConfigMap;
    //是否屏蔽普通广告
    private static boolean blockNormalAd;
    //是否屏蔽所有开屏广告平台
    private static boolean blockSplashAd;
    /**
     * Storage key holding a 0 to 100 percentage for NATIVE_BANNER. It is filled by
     * initBlockStatus; while it is empty, isUseNative returns false for that type.
     */
    private static String nativeBannerKey;
    private static String nativeInterstitialKey;
    //最近一次记录的插屏时间戳，单位：毫秒
    private static long interstitialCdTime;
    //最近一次记录的视频时间戳，单位：毫秒
    private static long videoInterstitialCdTime;

    /**
     * Used for ordinary ads, which honour blockNormalAd and the no-ad user check through
     * canShowAd. A null result means nothing may be shown.
     */
    public static List<IAdPlugin> getAdPlugins(AdType adType, Map<AdPlatform, IAdPlugin> adPlugins) {
        List<IAdPlugin> adAdPlugins;
        if (blockNormalAd) {
            LogUtils.e(TAG, "[isBlockAd] setBlockAd(true)");
            adAdPlugins = null;
        } else {
            adAdPlugins = selectPlugins(false, adType, adPlugins);
        }
        return adAdPlugins;
    }

    /**
     * Ignores blockNormalAd and blocks only SPLASH when blockSplashAd is set. Its filtering uses
     * isShowAdEnabled, so users who have paid or played too briefly are not excluded here.
     */
    public static List<IAdPlugin> getBlockAwareAdPlugins(AdType adType, Map<AdPlatform, IAdPlugin> adPlugins) {
        List<IAdPlugin> adAdPlugins;
        if (adType == AdType.SPLASH && blockSplashAd) {
            LogUtils.e(TAG, "[isBlockSplashAd] setBlockAd(true)");
            adAdPlugins = null;
        } else {
            adAdPlugins = selectPlugins(true, adType, adPlugins);
        }
        return adAdPlugins;
    }

    public static boolean isBlockNormalAd() {
        return blockNormalAd;
    }

    public static boolean isBlockSplashAd() {
        return blockSplashAd;
    }

    /**
     * Writes each configured platform to storage in turn, so storage ends up holding whichever
     * platform the map iteration visits last.
     */
    public static void saveAllAdPlatforms() {
        Map<AdPlatform, IAdPlugin> adPlugins = AdConfigManager.getInstance().getAdPlugins();
        if(adPlugins != null && adPlugins.size() > 0) {
            for (Map.Entry<AdPlatform, IAdPlugin> entry : adPlugins.entrySet()) {
                AdPlatform adPlatform = entry.getKey();
                saveAdPlatform(adPlatform);
            }
        }
    }

    /**
     * Returns null when there is nothing to show, the filtered list as is when no weighting
     * applies, or a reordered list with the weighted pick first. isBlockSplashAd picks
     * isShowAdEnabled over canShowAd for the show check.
     */
    @SuppressWarnings("all")
    private static List<IAdPlugin> selectPlugins(boolean isBlockSplashAd, AdType adType, Map<AdPlatform, IAdPlugin> adPlugins) {
        List<IAdPlugin> adAdPlugins = null;
        if (adPlugins != null && adPlugins.size() > 0) {
            adAdPlugins = new ArrayList<>();
            int total = 0;
            //平台不为 null 且支持当前广告类型才加入列表
            for (Map.Entry<AdPlatform, IAdPlugin> entry : adPlugins.entrySet()) {
                AdPlatform adPlatform = entry.getKey();
                IAdPlugin adPlugin = entry.getValue();

                // A VIDEO or FULLSCREEN_VIDEO request also accepts interstitial-capable plugins.
                // Every accepted plugin's platform is saved even when the show check below then
                // rejects it.
                if (adPlugin != null && (adPlugin.isSupport(adType)
                        //全屏视频广告，支持全屏视频或插屏都行
                        || adType == AdType.FULLSCREEN_VIDEO && adPlugin.isSupport(AdType.INTERSTITIAL)
                        //视频广告，支持视频或者插屏广告即可
                        || adType == AdType.VIDEO && adPlugin.isSupport(AdType.INTERSTITIAL))) {
                    //保存广告平台
                    saveAdPlatform(adPlatform);

                    //首次开屏时按渠道配置加入，否则按广告展示开关判断
                    if (adType == AdType.SPLASH && !AdSceneChecker.isFirstSplashShown()
                            && ChannelConfigLoader.isChannelEnabled(adPlatform)
                            || (isBlockSplashAd ? isShowAdEnabled() : canShowAd())) {
                        // Added either when this is a splash before the first splash has shown and
                        // the channel rule passes, or when the show switch passes. The && binds
                        // tighter than ||, so the show switch alone also admits splash plugins.
                        adAdPlugins.add(adPlugin);
                    }
                }
            }
            // An empty result becomes null so callers only need a null check.
            if (adAdPlugins.size() == 0) {
                LogUtils.w(TAG, "[the ad plat list is null] ");
                adAdPlugins = null;
            } else if (adAdPlugins.size() == 1) {
                // With a single candidate, the channel weights cannot change anything, so they are
                // skipped.
                return adAdPlugins;
            } else if (channelConfigMap != null && channelConfigMap.size() != 0) {
                //渠道号
                String channel = ZeusSDK.getInstance().getChannelName();
                if (!TextUtils.isEmpty(channel)) {
                    // Weights apply only when the current channel has its own entry; otherwise the
                    // filtered list is returned unchanged.
                    Map<String, Map<String, Integer>> adTypeMap = channelConfigMap.get(channel);
                    if (adTypeMap != null && adTypeMap.size() != 0) {
                        Map<String, Integer> platMap = null;
                        // Maps the ad type to its config key; native banner and interstitial share
                        // the plain type's weights. Other types leave platMap null.
                        switch (adType) {
                            case BANNER:
                            case NATIVE_BANNER:
                                platMap = adTypeMap.get("banner");
                                break;
                            case INTERSTITIAL:
                            case NATIVE_INTERSTITIAL:
                                platMap = adTypeMap.get("interstitial");
                                break;
                            case FULLSCREEN_VIDEO:
                                platMap = adTypeMap.get("interstitialVideo");
                                break;
                            case VIDEO:
                                platMap = adTypeMap.get("video");
                                break;
                            case NATIVE:
                                platMap = adTypeMap.get("native");
                                break;
                            case SPLASH:
                            case NATIVE_SPLASH:
                                platMap = adTypeMap.get("splash");
                                break;
                        }

                        // From here on, candidates that are missing from the channel's weight map
                        // are dropped from the result.
                        if (platMap != null) {
                            List<IAdPlugin> newPlugins = new ArrayList<>();
                            for (IAdPlugin plugin : adAdPlugins) {
                                String plat = plugin.getAdPlatform().getValue();
                                if (platMap.containsKey(plat)) {
                                    newPlugins.add(plugin);
                                }
                            }
                            // If none of the candidates are configured, weighting is abandoned
                            // rather than returning nothing.
                            if (newPlugins.size() == 0) {
                                return adAdPlugins;
                            }
                            if (newPlugins.size() == 1) {
                                return newPlugins;
                            }

                            // Gives each plugin an inclusive range, for example weights 30 and 70
                            // give [1,30] and [31,100] with total 100. A weight of 0 yields
                            // rangeStart greater than rangeEnd, so that plugin is kept but never
                            // picked first.
                            List<PlatformWeight> weights = new ArrayList<>(2);
                            int currentValue = 0;
                            for (IAdPlugin plugin : newPlugins) {
                                AdPlatform platform = plugin.getAdPlatform();

                                Integer value = platMap.get(platform.getValue());

                                if (value != null && value >= 0) {
                                    PlatformWeight weight = new PlatformWeight();
                                    weight.plugin = plugin;
                                    total += value;
                                    weight.rangeStart = currentValue + 1;
                                    currentValue += value;
                                    weight.rangeEnd = currentValue;
                                    weights.add(weight);
                                }
                            }

                            // If all weights are zero, the random draw below would be impossible
                            // (nextInt needs a positive bound), so the unweighted list is
                            // returned.
                            if (total == 0) {
                                return adAdPlugins;
                            }
                            //按权重随机选中的平台放在首位
                            int index = new Random().nextInt(total) + 1;
                            // index is uniform in 1..total; with the example above, a draw of 42
                            // falls in [31,100] and the second plugin is picked.
                            LogUtils.d(TAG, "[ad plat random] " + index);
                            // The list is rebuilt with the picked plugin moved to index 0 and the
                            // rest kept in their config order behind it.
                            adAdPlugins = new ArrayList<>(2);
                            IAdPlugin selectPlugin = null;
                            for (PlatformWeight weight : weights) {
                                LogUtils.d(TAG, "[ad plat] " + weight.plugin.getAdPlatform() + ",[" + weight.rangeStart + "," + weight.rangeEnd + "]");
                                if (index >= weight.rangeStart && index <= weight.rangeEnd) {
                                    selectPlugin = weight.plugin;
                                    LogUtils.d(TAG, "[select's ad plat] " + selectPlugin.getAdPlatform());

                                    adAdPlugins.add(0, selectPlugin);
                                } else {
                                    adAdPlugins.add(weight.plugin);
                                }
                            }
                        }
                    }
                }
            }
        }
        return adAdPlugins;
    }

    /**
     * 保存广告平台
     */
    public static void saveAdPlatform(AdPlatform adPlatform) {
        // A null platform is ignored instead of being written to storage.
        if(adPlatform != null) {
            ZeusStorageManager.getInstance().setAdPlatform(adPlatform.getValue());
        }
    }

    /**
     * 设置是否屏蔽普通广告和开屏广告
     */
    public static void setBlockAd2(boolean blockNormalAd, boolean blockSplashAd) {
        // Only the in-memory flags change here; the BlockAdEvent is posted so other components can
        // react to the new values.
        LogUtils.d(TAG, "[setBlockAd] " + blockNormalAd + "," + blockSplashAd);
        AdPlatformManager.blockNormalAd = blockNormalAd;
        AdPlatformManager.blockSplashAd = blockSplashAd;

        EventBus.getInstance().post(new BlockAdEvent(blockNormalAd, blockSplashAd));
    }

    /**
     * The stored value is a percentage chance of using the native variant. For example, 30 gives
     * 30 percent, since the draw is 1..100 and passes when it is at most 30; 0 or less is always
     * false, and 100 or more is always true.
     */
    public static boolean isUseNative(AdType adType) {
        int value = 0;
        if (adType == AdType.NATIVE_BANNER && !TextUtils.isEmpty(nativeBannerKey)) {
            value = ZeusStorageManager.getInstance().getInt(nativeBannerKey);
        } else if (adType == AdType.NATIVE_INTERSTITIAL && !TextUtils.isEmpty(nativeInterstitialKey)) {
            value = ZeusStorageManager.getInstance().getInt(nativeInterstitialKey);
        }

        boolean isNative = false;
        if (value > 0) {
            int index = new Random().nextInt(100) + 1;
            isNative = index <= value;
        }
        LogUtils.d(TAG, "[isUseNative] " + isNative);
        return isNative;
    }

    /**
     * 广告展示远程开关是否开启，不判断免广告用户
     */
    public static boolean isShowAdEnabled() {
        // Same remote switch as canShowAd but without the paid or short-play exemption;
        // selectPlugins uses this for the block-aware path.
        return isRemoteConfigOn("show_ad");
    }

    public static boolean canShowAd() {
        //免广告用户不展示广告
        if(isNoAdUser()) {
            return false;
        }

        return isRemoteConfigOn("show_ad");
    }

    /**
     * 是否是免广告用户
     */
    public static boolean isNoAdUser() {
        // Once the payment threshold has been met, the cached flag makes the user permanently
        // ad-free without rechecking.
        if (!ZeusCache.getInstance().getBoolean("ads_is_no_ad")) {
            float pay = getShowAdPay();
            float payAmount = AdManager.getInstance().getPayAmount2();
            // A threshold of 0 or less disables the payment exemption.
            if (pay > 0 && payAmount >= pay) {
                ZeusCache.getInstance().saveBoolean("ads_is_no_ad", true);
                LogUtils.e(TAG, "[pay amount] >= " + pay + ", no ad");
                return true;
            }

            int playDuration = getShowAdDuration();
            // Play time is converted from milliseconds to whole minutes and truncated. For
            // example, a limit of 10 with 9.5 minutes played gives 9 < 10, so no ads yet. This
            // exemption is not cached and lapses once enough time is played.
            int duration = (int) (ZeusSDK.getInstance().getPlayDuration() / 1000 / 60);
            if(playDuration > 0 && duration < playDuration) {
                LogUtils.e(TAG, "[play duration] < " + playDuration + ", no ad");
                return true;
            }
        } else {
            LogUtils.e(TAG, "[this user already no ad] ");
            return true;
        }
        return false;
    }

    /**
     * True only when the app has ads integrated and the stored boolean under this key is true; an
     * empty key returns false.
     */
    private static boolean isRemoteConfigOn(String config) {
        boolean isAdChannel = false;
        boolean isResult = false;
        if (!TextUtils.isEmpty(config)) {
            LogUtils.d(TAG, "[get remote config] " + config);
            //是否接入了广告
            isAdChannel = ZeusSDK.getInstance().isAddAd() || ZeusSDK.getInstance().isAddHermesAd();
            isResult = ZeusStorageManager.getInstance().getBoolean(config);

            if(!isResult) {
                LogUtils.e(TAG, "[get remote config " + config + " result is false!!!] ");
            }

            if(isAdChannel && isResult) {
                return true;
            }
        }
        return false;
    }

    /**
     * 没有视频时是否展示插屏
     */
    public static boolean isNoVideoShowInterstitial() {
        return ZeusStorageManager.getInstance().getBoolean("no_video_show_interstitial");
    }

    /**
     * 获取当前消费金额界限
     */
    public static float getShowAdPay() {
        return ZeusStorageManager.getInstance().getFloat("show_ad_pay");
    }

    /**
     * 获取展示广告所需的游戏时长界限，单位：分钟
     */
    public static int getShowAdDuration() {
        return ZeusStorageManager.getInstance().getInt("show_ad_duration");
    }

    /**
     * 初始化屏蔽状态，并加载缓存的平台配置
     */
    public static void initBlockStatus() {
        // Block flags are restored from the cache. setBlockAd2 changes only memory, so these
        // cached values are what take effect after a restart.
        blockNormalAd = ZeusCache.getInstance().getBoolean("ads_block_normal_ad");
        blockSplashAd = ZeusCache.getInstance().getBoolean("ads_block_splash_ad");
        LogUtils.d(TAG, "[isBlockAd] " + blockNormalAd + "," + blockSplashAd);

        try {
            // Any failure here is swallowed, which leaves the keys unset; isUseNative then always
            // returns false.
            nativeBannerKey = ZeusSDK.getInstance().decryption("E4407FE159B40D558B96BDB0C7283EE0", KeyType.TYPE_C);
            nativeInterstitialKey = ZeusSDK.getInstance().decryption("590DEFA19382DC62F2B8D08938CAAA66C54BEF600794DAE79FBA21203C94CA84", KeyType.TYPE_C);
            LogUtils.d(TAG, "[key] " + nativeBannerKey);
            LogUtils.d(TAG, "[key] " + nativeInterstitialKey);
        } catch(Exception e) {}

        // Reads the cached weight table so that selectPlugins can weight before any network load
        // finishes.
        loadCachedConfig();
    }

    /**
     * 加载广告平台配置
     */
    public static void loadAdPlatConfig() {
        // No request is made when a package is needed or the network is down, so the previously
        // cached config remains in use.
        if (ZeusSDK.getInstance().isNeedPackage()) {
            return;
        }

        Context context = AdManager.getInstance().getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        LogUtils.d(TAG, "[load ad plat config] " + ZeusSDK.getInstance().getChannelName());

        String url = RequestProxy.getUrlByKey("load_ad_aggre");
        if (!TextUtils.isEmpty(url)) {
            try {
                // The app key and channel are URL-encoded so that special characters in them
                // cannot break the query string.
                url += "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8")
                        + "&channel=" + URLEncoder.encode(ZeusSDK.getInstance().getChannelName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The response is handled asynchronously by AdPlatConfigCallback.
            HttpRequester.request(url, new AdPlatConfigCallback());
        } else {
            LogUtils.e(TAG, "[load ad plat config failed] url is null");
        }
    }

    /**
     * Timestamps feed isCdTimeOver; they are kept only in memory, so a fresh process starts with
     * no cooldown.
     */
    public static void recordInterstitialTime() {
        interstitialCdTime = System.currentTimeMillis();
    }

    public static void recordVideoInterstitialTime() {
        videoInterstitialCdTime = System.currentTimeMillis();
    }

    /**
     * 是否插屏广告CD时间结束
     */
    public static boolean isCdTimeOver() {
        // Both cooldowns are stored in seconds; a value of 0 or an unrecorded timestamp skips that
        // check.
        int interstitialCd = ZeusStorageManager.getInstance().getInt("cd_ins_ins");
        if (interstitialCd > 0 && interstitialCdTime > 0) {
            // For example, cd_ins_ins = 30 with the last interstitial 25000 ms ago gives 25 < 30,
            // so the cooldown is not over.
            long time = (System.currentTimeMillis() - interstitialCdTime) / 1000;
            if (time < interstitialCd) {
                LogUtils.e(TAG, "[is interstitial-interstitial ad cd time] " + interstitialCd);
                return false;
            }
        }

        int videoInsCd = ZeusStorageManager.getInstance().getInt("cd_rv_ins");
        if (videoInsCd > 0 && videoInterstitialCdTime > 0) {
            long time = (System.currentTimeMillis() - videoInterstitialCdTime) / 1000;
            if (time < videoInsCd) {
                LogUtils.e(TAG, "[is video-interstitial ad cd time] " + videoInsCd);
                return false;
            }
        }
        return true;
    }

    private static void loadCachedConfig() {
        // Missing, empty or unparsable cache data leaves channelConfigMap as it was; parse errors
        // are logged, not thrown.
        String platConfig = ZeusCache.getInstance().getString("ads_aggre_config");
        if (!TextUtils.isEmpty(platConfig)) {
            List<AdPlatConfig> list = null;
            try {
                list = JSON.parseArray(platConfig, AdPlatConfig.class);
                if (list != null && list.size() > 0) {
                    setChannelConfig(list);
                    LogUtils.d(TAG, "[load ad plat config success from cache] " + list);
                }
            } catch (Exception e) {
                LogUtils.w(TAG, "[load ad plat config failed from cache,parse json exception] " + platConfig);
            }
        }
    }

    static void setChannelConfig(List<AdPlatConfig> list) {
        // A new map is built and assigned at the end, so readers never see a half-filled table.
        Map<String, Map<String, Map<String, Integer>>> platMap = new HashMap<>();
        for (AdPlatConfig config : list) {
            //渠道号
            String channel = config.getChannel();
            //广告类型
            List<AdPlatConfig.AdType> adTypes = config.getTypes();
            // An entry with no channel is applied to the current channel.
            if (TextUtils.isEmpty(channel)) {
                channel = ZeusSDK.getInstance().getChannelName();
            }

            if (!TextUtils.isEmpty(channel) && adTypes != null) {
                Map<String, Map<String, Integer>> adTypeMap = new HashMap<>();
                for (AdPlatConfig.AdType adType : adTypes) {
                    String name = adType.getAdtype();
                    //广告平台
                    List<AdPlatConfig.AdType.AdPlat> adPlats = adType.getPlats();
                    if (!TextUtils.isEmpty(name) && adPlats != null) {
                        Map<String, Integer> adPlatMap = new HashMap<>(2);

                        for (AdPlatConfig.AdType.AdPlat adPlat : adPlats) {
                            String plat = adPlat.getAdplat();
                            int value = adPlat.getRatio();
                            // Platforms with empty names or negative ratios are skipped; a ratio
                            // of 0 is stored and becomes an unpickable weight.
                            if (!TextUtils.isEmpty(plat) && value >= 0) {
                                adPlatMap.put(plat, value);
                            }
                        }
                        // Duplicate ad type names inside one channel overwrite earlier ones, and
                        // the same holds for duplicate channels below.
                        adTypeMap.put(name, adPlatMap);
                    }
                }
                platMap.put(channel, adTypeMap);
            }
        }
        channelConfigMap = platMap;
    }

    /**
     * One candidate's inclusive slot on the 1..total scale used by the weighted draw.
     */
    private static class PlatformWeight {
        IAdPlugin plugin;
        int rangeStart;
        int rangeEnd;
    }
}
