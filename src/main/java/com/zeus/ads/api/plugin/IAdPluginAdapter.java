/*
 * Base whose defaults describe a plugin that serves nothing: isSupport is false for every type,
 * init and destroy do nothing, and each factory returns null. getAdPlatform is left abstract, so
 * each platform must supply it and override only the kinds it serves. Example: a plugin overriding
 * isSupport for BANNER and getBannerAd still answers null from getRewardVideoAd.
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
 * 广告插件适配器：插件只需覆盖其支持的广告类型
 */
public abstract class IAdPluginAdapter implements IAdPlugin {

    @Override
    public boolean isSupport(AdType adType) {
        // A subclass that overrides a factory should also answer true here for that type, or
        // callers asking first will never use it.
        return false;
    }

    @Override
    public void init(Context context, Map<String, String> adParam) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IInterstitialAd getNativeInterstitialAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IFullScreenVideoAd getFullScreenVideoAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public INativeAd getNativeAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IBannerAd getBannerAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IBannerAd getNativeBannerAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public ISplashAd getSplashAd(Activity activity, String posId, String title, String desc, String scene) {
        return null;
    }
}
