/*
 * Decides whether an ad of a given type may show for a named event, using an AdConfig held in a
 * static field. The config is parsed lazily on the first check, from ZeusCache "ads_scene_config"
 * or else from storage "ad_config". The decision is made from the event's entry under the ad
 * type's list, where a percent roll grants or refuses the ad. loadSceneConfig requests the config
 * from the server and hands the response to SceneConfigCallback. The static fields are
 * package-visible and shared.
 */
package com.zeus.ads.impl.platform;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.api.entity.AdConfig;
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
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class AdSceneChecker {
    static final String TAG = "com.zeus.sdk.ad.a.a.a.c";
    /**
     * Once non-null, canShow does not read the cache or storage again for the rest of the process.
     */
    static AdConfig adConfig;
    static boolean configRequested;
    static boolean firstSplashShown;

    public static boolean isFirstSplashShown() {
        return firstSplashShown;
    }

    /**
     * An alias that returns exactly what canShow does.
     */
    public static boolean canShowScene(AdType adType, String adEvent) {
        return canShow(adType, adEvent);
    }

    /**
     * Returns false for a null type, an empty event, missing config or data, a type with no list,
     * or an event with no entry. For "defaultCache" it returns true whenever the type has a
     * non-empty list. For any other event it returns the result of a random roll against that
     * event's ratio.
     */
    public static boolean canShow(AdType adType, String adEvent) {
        if(adType == null) {
            LogUtils.e("com.zeus.sdk.ad.a.a.a.c", "[load ad failed] ad type is null.");
            ZeusAdsDebugLog.e("[load ad failed] ad type is null.");
        }
        else if(TextUtils.isEmpty(adEvent)) {
            LogUtils.e("com.zeus.sdk.ad.a.a.a.c", "[load " + adType + " ad failed] ad event is null.");
            ZeusAdsDebugLog.e("[load " + adType + " ad failed] ad event is null.");
        }
        else {
            if(AdSceneChecker.adConfig == null) {
                // The cache is tried first, and the stored "ad_config" is read only when the cache
                // value is empty.
                String cachedConfig = ZeusCache.getInstance().getString("ads_scene_config");
                if(TextUtils.isEmpty(cachedConfig)) {
                    cachedConfig = ZeusStorageManager.getInstance().getString("ad_config");
                }
                if(!TextUtils.isEmpty(cachedConfig)) {
                    AdSceneChecker.adConfig = JSON.parseObject(cachedConfig, AdConfig.class);
                }
            }
            // Reached when neither source had text to parse, or when parsing produced null.
            if(AdSceneChecker.adConfig == null) {
                LogUtils.d("com.zeus.sdk.ad.a.a.a.c", "[load " + adType + " ad failed] ad config is null.");
                ZeusAdsDebugLog.e("[load " + adType + " ad failed] ad config is null.");
            }
            else {
                if(AdSceneChecker.adConfig.getData() != null) {
                    AdConfig.Config data = AdSceneChecker.adConfig.getData();
                    List<AdConfig.Config.EventType> eventTypes = null;
                    // Paired types share one list: splash with native splash, banner with native
                    // banner, and interstitial with native interstitial.
                    // Any other type leaves the list null, which counts as no config.
                    switch(adType) {
                        case SPLASH: 
                        case NATIVE_SPLASH: {
                            eventTypes = data.getSplash();
                            break;
                        }
                        case BANNER: 
                        case NATIVE_BANNER: {
                            eventTypes = data.getBanner();
                            break;
                        }
                        case INTERSTITIAL: 
                        case NATIVE_INTERSTITIAL: {
                            eventTypes = data.getInterstitial();
                            break;
                        }
                        case NATIVE: {
                            eventTypes = data.getStream();
                            break;
                        }
                        case FULLSCREEN_VIDEO: {
                            eventTypes = data.getInterstitialVideo();
                            break;
                        }
                        case VIDEO: {
                            eventTypes = data.getVideo();
                            break;
                        }
                    }
                    int configFound = 0;
                    boolean canShow = false;
                    int ratio = 0;
                    // An empty list is treated the same as a missing one.
                    if(eventTypes == null || eventTypes.size() <= 0) {
                        configFound = 0;
                    }
                    else {
                        // "defaultCache" needs no matching entry and no roll, but it still
                        // requires the type to have a non-empty list.
                        if("defaultCache".equals(adEvent)) {
                            return true;
                        }

                        Iterator<AdConfig.Config.EventType> iterator = eventTypes.iterator();
                        do {
                            if(!iterator.hasNext()) {
                                break;
                            }

                            AdConfig.Config.EventType eventType = iterator.next();
                            // Only the first entry whose scene matches is used; later duplicates
                            // for the same event are ignored.
                            if(!adEvent.equals(eventType.getSence())) {
                                continue;
                            }

                            // The ratio is the percent chance that this event may show an ad.
                            ratio = eventType.getRatio();
                            // nextInt(100) gives 0 to 99. So a ratio of 30 passes on 30 of the 100
                            // values, 0 or below never passes, and 100 or above always passes.
                            if(new Random().nextInt(100) < ratio) {
                                canShow = true;
                            }

                            configFound = 1;
                            break;
                        }
                        while(true);
                    }
                    // The two logs separate an event that has no entry from one that has an entry
                    // but lost the roll.
                    if(configFound == 0) {
                        LogUtils.e("com.zeus.sdk.ad.a.a.a.c", "[load " + adType + " ad failed] " + adEvent + " no config in server.");
                        ZeusAdsDebugLog.e("[load " + adType + " ad failed] " + adEvent + " no config in server.");
                    }
                    if(configFound != 0 && !canShow) {
                        LogUtils.w("com.zeus.sdk.ad.a.a.a.c", "[load " + adType + " ad failed] " + ratio + "% can show ad adEvent " + adEvent);
                        ZeusAdsDebugLog.w("[load " + adType + " ad failed] " + ratio + "% can show ad adEvent " + adEvent);
                    }
                    return canShow;
                }

                // The config parsed but has no data section; this is treated like missing config.
                LogUtils.d("com.zeus.sdk.ad.a.a.a.c", "[load " + adType + " ad failed] ad config is null.");
                ZeusAdsDebugLog.e("[load " + adType + " ad failed] ad config is null.");
            }
        }
        return false;
    }

    /**
     * Skips the request when the SDK needs a package, when there is no network, or when no URL is
     * configured for "load_ad_config". Otherwise it sends the app key and channel name as query
     * parameters.
     */
    public static void loadSceneConfig() {
        if(ZeusSDK.getInstance().isNeedPackage()) {
            return;
        }
        if(!NetworkUtils.isNetworkAvailable(AdManager.getInstance().getContext())) {
            return;
        }
        LogUtils.d("com.zeus.sdk.ad.a.a.a.c", "[start load ad scene config] " + ZeusSDK.getInstance().getChannelName());
        String url = RequestProxy.getUrlByKey("load_ad_config");
        if(TextUtils.isEmpty(url)) {
            LogUtils.e("com.zeus.sdk.ad.a.a.a.c", "[load ad scene config failed] url is null");
            return;
        }
        try {
            // If encoding threw, url would keep no query, because the assignment happens only
            // after the whole string is built.
            url = url + "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8") + "&channel=" + URLEncoder.encode(ZeusSDK.getInstance().getChannelName(), "UTF-8");
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpRequester.request(url, new SceneConfigCallback());
    }
}
