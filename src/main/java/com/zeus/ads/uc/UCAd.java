/*
 * Adapts the UC ad network to the plugin's ad interfaces through the NGA SDK. init only stores the
 * app id, because SDK setup needs an Activity and init only receives a Context. Each getter except
 * getSplashAd calls initUC first while the static mInit flag is false, then returns a new ad
 * object built from the app id and the position id. Getters return null when the activity is
 * missing or the position id is empty.
 */
package com.zeus.ads.uc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class UCAd extends IAdPluginAdapter {

    private static final String TAG = UCAd.class.getName();

    private String mAppId;

    /**
     * Static, so it is shared by all adapter instances. It only turns true in the SDK's
     * asynchronous success callback, so a getter called before that callback arrives runs initUC
     * again.
     */
    public static boolean mInit = false;

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.UC_AD;
    }

    @Override
    public void destroy() {
        // empty implement
    }

    @Override
    public boolean isSupport(AdType adType) {
        // VIDEO counts as supported and is served by getRewardVideoAd.
        return adType == AdType.SPLASH ||
                adType == AdType.BANNER ||
                adType == AdType.INTERSTITIAL ||
                adType == AdType.NATIVE ||
                adType == AdType.VIDEO;
    }

    @Override
    public void init(Context context, Map<String, String> adParam) {
        LogUtils.i(TAG, "[uc ad plugin init] version=v4.0.0");
        // Only the adAppId key is read from adParam. If it is missing, mAppId stays null and
        // initUC later skips SDK setup.
        mAppId = adParam.get("adAppId");
    }

    // 初始化UC广告SDK，需要在有Activity时调用
    private void initUC(Activity activity) {
        LogUtils.d(TAG, "uc ad init appid = " + mAppId + "; isInit " + mInit + "; activity = " + activity);
        // All three conditions must hold: a non-empty app id, no completed init and an activity.
        // Otherwise only an error line is logged.
        if (!TextUtils.isEmpty(mAppId) && !mInit && activity != null) {
            NGASDK ngasdk = NGASDKFactory.getNGASDK();
            Map<String, Object> params = new HashMap<>();
            params.put("appId", mAppId);
            // The SDK's debug mode follows the host SDK's test-environment flag.
            params.put("debugMode", ZeusSDK.getInstance().isTestEnv());
            ngasdk.init(activity, params, new NGASDK.InitCallback() {
                @Override
                public void success() {
                    LogUtils.d(TAG, "uc ad init success.");
                    mInit = true;
                }

                @Override
                public void fail(Throwable e) {
                    LogUtils.e(TAG, "uc ad init fail:" + e.getMessage());
                    mInit = false;
                }
            });
        } else {
            LogUtils.e(TAG, "");
        }
    }

    @Override
    public ISplashAd getSplashAd(Activity activity, String posId, String title, String desc, String scene) {
        LogUtils.d(TAG, "[getSplashAd] activity=" + activity + ",posId=" + posId + ",title=" + title + ",desc=" + desc + ",scene=" + scene);
        // The splash getter also requires a non-empty scene, and it does not call initUC.
        if (activity == null || TextUtils.isEmpty(posId) || TextUtils.isEmpty(scene)) {
            return null;
        }
        return new UCSplashAd(mAppId, posId);
    }

    @Override
    public IBannerAd getBannerAd(Activity activity, String posId) {
        // initUC runs before the null checks below, so a null activity reaches initUC, which then
        // skips setup.
        if (!mInit) {
            initUC(activity);
        }
        LogUtils.d(TAG, "[getBannerAd] activity=" + activity + ",posId=" + posId);
        if (activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        return new UCBannerAd(mAppId, posId);
    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String posId) {
        if (!mInit) {
            initUC(activity);
        }
        LogUtils.d(TAG, "[getInterstitialAd] activity = " + activity + ",posId = " + posId);
        if (activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        return new UCInterstitialAd(activity, mAppId, posId);
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String posId) {
        if (!mInit) {
            initUC(activity);
        }
        LogUtils.d(TAG, "[getRewardVideoAd] activity = " + activity + ",posId = " + posId);
        if (activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        return new UCRewardVideoAd(activity, mAppId, posId);
    }

    @Override
    public INativeAd getNativeAd(Activity activity, String posId) {
        if (!mInit) {
            initUC(activity);
        }
        LogUtils.d(TAG, "[getNativeAd] activity = " + activity + ",posId = " + posId);
        if (activity == null || TextUtils.isEmpty(posId)) {
            return null;
        }
        return new UCNativeAd(activity, mAppId, posId);
    }

}
