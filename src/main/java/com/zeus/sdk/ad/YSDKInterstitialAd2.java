/*
 * Wraps a Tencent GDT UnifiedInterstitialAD so the plugin can load, cache and show an
 * interstitial, optionally as a rewarded ad. loadAd either shows an ad that has already arrived or
 * requests a new one. When that request was not a cache request, the listener's onADReceive calls
 * loadAd again, which shows the ad at once. Every lifecycle event is forwarded to
 * ChannelCallbackHelper, and request, ready, show and click events also go to ChannelAdAnalytics.
 * In reward mode a click grants the reward and a close without a click reports failure, so
 * setParams should be called before loading for callbacks to carry the right event type and reward
 * flag.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;

/**
 * 插屏广告2
 */
public class YSDKInterstitialAd2 implements YSDKBaseInterstitialAd {
    private static final String TAG = YSDKInterstitialAd2.class.getName();
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    private UnifiedInterstitialAD mInterstitialAd;
    /**
     * True only between onADReceive and the next exposure, click, close or load failure; it
     * decides whether loadAd shows or requests.
     */
    private boolean mReady = false;
    /**
     * Whether the latest loadAd was cache-only, read by onADReceive to decide whether to show the
     * freshly received ad.
     */
    private boolean mCache = false;
    /**
     * Both flags are reset before each show, so the guide toast and the reward or reward-failed
     * callback fire at most once per display.
     */
    private boolean mShowTips = false;
    private boolean mOnReward = false;

    // 参数
    private String mEventType;
    private boolean mIsReward;
    private String mPosId;
    private String mAppId;

    public YSDKInterstitialAd2(Activity activity, String appId, String interstitialPosId) {
        init(activity, appId, interstitialPosId);
    }

    private void init(Activity activity, String appId, String interstitialPosId) {
        mAppId = appId;
        mPosId = interstitialPosId;
        mInterstitialAd = new UnifiedInterstitialAD(activity, appId, interstitialPosId, mUnifiedInterstitialADListener);
    }

    @Override
    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    @Override
    public boolean hasInterstitialAd() {
        // When no ad is ready, a cache-only load is posted and false is returned at once, so a
        // later check can succeed without showing anything.
        if (mInterstitialAd != null && mReady) {
            LogUtils.d(TAG, "[hasInterstitialAd] true");
            return true;
        } else {
            LogUtils.d(TAG, "[hasInterstitialAd] false");
            //缓存插屏，保证下次可以展示
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            });
            return false;
        }
    }

    @Override
    public void loadAd() {
        loadAd(false);
    }

    @Override
    public void loadAd(boolean isCache) {
        // Stored before branching because the listener reads it later, after the asynchronous load
        // completes.
        mCache = isCache;
        if (mInterstitialAd != null) {
            if (mReady) {
                // A cache request for an ad that is already ready does nothing; only a non-cache
                // call shows it.
                if (!isCache) {
                    mShowTips = false;
                    mOnReward = false;
                    mInterstitialAd.show();
                }
            } else {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.REQUEST_AD, 0, "interstitial ad request.", AdType.INTERSTITIAL, mEventType, mIsReward);
                LogUtils.d(TAG, "[gdt current app id] " + mAppId);
                LogUtils.d(TAG, "[gdt current interstitial id] " + mPosId);
                analytics(AdChannel.GDT_AD, AdCallbackType.REQUEST_AD, AdType.INTERSTITIAL, mEventType, false, mPosId);
                // Example: loadAd(false) with no ad ready sets mCache false, so onADReceive marks
                // the ad ready and calls loadAd(), which then reaches show().
                mInterstitialAd.loadAD();
            }
        }
    }

    @Override
    public void destroyAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            // After this, loadAd does nothing and hasInterstitialAd returns false, since both
            // check for null first.
            mInterstitialAd = null;
        }
    }

    /**
     * 插屏广告监听
     */
    private UnifiedInterstitialADListener mUnifiedInterstitialADListener = new UnifiedInterstitialADListener() {

        @Override
        public void onADReceive() {
            mReady = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.READY_AD, 0, "interstitial ad ready.", AdType.INTERSTITIAL, mEventType, mIsReward);
            analytics(AdChannel.GDT_AD, AdCallbackType.READY_AD, AdType.INTERSTITIAL, mEventType, false, mPosId);

            // For a cache load the ad stays ready until a later non-cache loadAd shows it.
            if (!mCache) {
                loadAd();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            mReady = false;
            // Failures are reported with the fixed code 1302 and the SDK's own code and message
            // inside the text; the next load will request again because mReady is false.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.ERROR_AD, 1302, "interstitial ad error,code=" + adError.getErrorCode() + ",msg=" + adError.getErrorMsg(), AdType.INTERSTITIAL, mEventType, mIsReward);
        }

        @Override
        public void onADOpened() {

        }

        @Override
        public void onADExposure() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.SHOW_AD, 0, "interstitial ad show.", AdType.INTERSTITIAL, mEventType, mIsReward);
            analytics(AdChannel.GDT_AD, AdCallbackType.SHOW_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);

            // 看广告提示
            if (mIsReward && PluginTools.adGuideSwitch() && !mShowTips) {
                mShowTips = true;
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
            }
        }

        @Override
        public void onADClicked() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.CLICK_AD, 0, "interstitial ad click.", AdType.INTERSTITIAL, mEventType, mIsReward);
            analytics(AdChannel.GDT_AD, AdCallbackType.CLICK_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);

            // 点击广告让免费成功
            if (mIsReward && !mOnReward) {
                mOnReward = true;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.ON_REWARD, 0, "on interstitial ad click reward.", AdType.INTERSTITIAL, mEventType, mIsReward);
            }
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.CLOSE_AD, 0, "interstitial ad close.", AdType.INTERSTITIAL, mEventType, mIsReward);

            // 未点击广告则奖励失败
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward && !mOnReward) {
                        mOnReward = true;
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.ON_REWARD_FAILED, 0, "on interstitial ad click reward failed.", AdType.INTERSTITIAL, mEventType, mIsReward);
                    }
                }
            }, 500);

            //缓存插屏，保证下次可以展示
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            }, 2000);
        }
    };


    /**
     * Copies the arguments into one AdAnalyticsInfo and passes it to ChannelAdAnalytics; callers
     * pass false for isReward on request and ready events.
     */
    private void analytics(AdChannel adChannel, AdCallbackType callbackType, AdType adType, String eventType,
                           boolean isReward, String posId) {

        AdAnalyticsInfo adAnalyticsInfo = new AdAnalyticsInfo();
        adAnalyticsInfo.adChannel = adChannel;
        adAnalyticsInfo.callbackType = callbackType;
        adAnalyticsInfo.adType = adType;
        adAnalyticsInfo.eventType = eventType;
        adAnalyticsInfo.isReward = isReward;
        adAnalyticsInfo.posId = posId;

        ChannelAdAnalytics.analytics(adAnalyticsInfo);
    }
}
