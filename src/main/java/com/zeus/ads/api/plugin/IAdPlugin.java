/*
 * Contract each ad platform implements: it names its platform, answers which AdType values it
 * serves, is set up with string parameters, and hands out ad objects per placement id. A factory
 * for a kind the plugin does not serve may return null, which is what IAdPluginAdapter's defaults
 * do.
 */
package com.zeus.ads.api.plugin;

import android.app.Activity;
import android.content.Context;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

import java.util.Map;

/**
 * 广告平台插件
 */
public interface IAdPlugin {
    AdPlatform getAdPlatform();

    boolean isSupport(AdType adType);

    void init(Context context, Map<String, String> adParam);

    void destroy();

    IRewardVideoAd getRewardVideoAd(Activity activity, String posId);

    IInterstitialAd getInterstitialAd(Activity activity, String posId);

    IInterstitialAd getNativeInterstitialAd(Activity activity, String posId);

    IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String posId);

    INativeAd getNativeAd(Activity activity, String posId);

    IBannerAd getBannerAd(Activity activity, String posId);

    IBannerAd getNativeBannerAd(Activity activity, String posId);

    /**
     * Unlike the other factories, which take only the activity and posId, splash also takes title,
     * desc and scene at creation.
     */
    ISplashAd getSplashAd(Activity activity, String posId, String title, String desc, String scene);
}
