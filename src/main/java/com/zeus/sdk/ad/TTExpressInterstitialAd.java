/*
 * Loads an express interstitial and shows it either as soon as it renders or later on demand. A
 * freshly loaded ad waits in mTtNativeExpressAdTemp until show() moves it into mTtNativeExpressAd,
 * destroying the one shown before. mCache decides whether onRenderSuccess shows immediately or
 * only marks the ad ready. mLoading blocks duplicate requests, mShowing blocks overlapping shows,
 * and mReady marks a rendered ad. In reward mode, the first click of each showing grants
 * ON_REWARD; a dismissal without a click reports ON_REWARD_FAILED after 500 ms, and every
 * dismissal starts a cache load 2000 ms later.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.Px2Dip;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class TTExpressInterstitialAd implements TTBaseInterstitialAd {

    private static final String TAG = TTExpressInterstitialAd.class.getName();
    /**
     * Long toast text telling the user to click the ad to earn the reward, shown at onAdShow when
     * reward mode and the guide switch are on.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";
    private TTAdNative mTTAdNative;
    private String mPosId;
    private WeakReference<Activity> mWeakReference;
    private TTNativeExpressAd mTtNativeExpressAd;
    /**
     * Loaded ad waiting to be shown; show() hands it over to mTtNativeExpressAd and nulls this
     * field.
     */
    private TTNativeExpressAd mTtNativeExpressAdTemp;
    private boolean mLoading;
    private boolean mReady = false;
    private boolean mCache = false;
    private String mEventType;
    private boolean mIsReward;
    private boolean mShowing;
    private boolean mOnReward = false;

    public TTExpressInterstitialAd(Activity activity, TTAdManager ttAdManager, String interstitialPosId) {
        mPosId = interstitialPosId;
        mWeakReference = new WeakReference<>(activity);
        mTTAdNative = ttAdManager.createAdNative(activity);
    }

    @Override
    public boolean hasInterstitialAd() {
        // Both are checked because a render that auto-shows leaves mReady true while show() has
        // already nulled the waiting ad.
        if (mTtNativeExpressAdTemp != null && mReady) {
            LogUtils.d(TAG, "[hasInterstitialAd] true");
            return true;
        } else {
            LogUtils.d(TAG, "[hasInterstitialAd] false");
            // When nothing is ready, a cache load is posted, so its result is kept rather than
            // shown over the current screen.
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
    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    private TTNativeExpressAd.AdInteractionListener mAdInteractionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLICK_AD, 0, "interstitial ad click.", AdType.INTERSTITIAL, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.CLICK_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);
            // Only the first click of a showing grants the reward; show() resets mOnReward for the
            // next one.
            if (mIsReward && !mOnReward) {
                mOnReward = true;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ON_REWARD, 0, "on interstitial ad click reward.", AdType.INTERSTITIAL, mEventType, mIsReward);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            // Clearing mReady means hasInterstitialAd reports false until a new ad renders.
            mReady = false;
            mShowing = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.SHOW_AD, 0, "interstitial ad show.", AdType.INTERSTITIAL, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.SHOW_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);
            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
            }
        }

        @Override
        public void onAdDismiss() {
            mShowing = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLOSE_AD, 0, "interstitial ad close.", AdType.INTERSTITIAL, mEventType, mIsReward);
            // After 500 ms, a reward-mode dismissal with no click reports failure, and setting
            // mOnReward stops any second report for this showing.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward && !mOnReward) {
                        mOnReward = true;
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ON_REWARD_FAILED, 0, "on interstitial ad click reward failed.", AdType.INTERSTITIAL, mEventType, mIsReward);
                    }
                }
            }, 500);
            // A cache load is started 2000 ms after dismissal so the next ad is ready in advance.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            }, 2000);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // For example, loadAd() sets mCache false, so the ad shows here at once, whereas the
            // loadAd(true) from hasInterstitialAd leaves it waiting with mReady true.
            mReady = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.READY_AD, 0, "interstitial ad ready.", AdType.INTERSTITIAL, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.READY_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);
            if (!mCache) {
                show();
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // mLoading is already false and mReady stays false, so the next loadAd sends a fresh
            // request.
            mShowing = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD, 1402, "interstitial ad error,code=" + code + ",msg=" + msg, AdType.INTERSTITIAL, mEventType, mIsReward);
        }
    };

    private TTAdNative.NativeExpressAdListener mInteractionAdListener = new TTAdNative.NativeExpressAdListener() {

        @Override
        public void onError(int code, String message) {
            mShowing = false;
            mLoading = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD, 1402, "interstitial ad error,code=" + code + ",msg" + message, AdType.INTERSTITIAL, mEventType, mIsReward);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // Cleared before the empty check, so an empty response does not block later requests.
            mLoading = false;
            if (ads == null || ads.size() == 0) {
                return;
            }
            mTtNativeExpressAdTemp = ads.get(0);
            if (mTtNativeExpressAdTemp != null) {
                mTtNativeExpressAdTemp.setExpressInteractionListener(mAdInteractionListener);
                if (mTtNativeExpressAdTemp.getInteractionType() == 4) {
                }
                // The render outcome arrives through mAdInteractionListener's onRenderSuccess or
                // onRenderFail.
                mTtNativeExpressAdTemp.render();
            }
        }
    };

    @Override
    public void destroyAd() {
        // Both the shown ad and the waiting ad are destroyed; with the loader nulled, any later
        // loadAd does nothing.
        if (mTtNativeExpressAd != null) {
            mTtNativeExpressAd.destroy();
            mTtNativeExpressAd = null;
        }
        if (mTtNativeExpressAdTemp != null) {
            mTtNativeExpressAdTemp.destroy();
            mTtNativeExpressAdTemp = null;
        }
        mTTAdNative = null;
        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }
        mShowing = false;
        mLoading = false;
    }

    @Override
    public void loadAd() {
        loadAd(false);
    }

    @Override
    public void loadAd(boolean isCache) {
        // Stored before any check, so the flag still governs the next onRenderSuccess even when
        // this call sends no request.
        mCache = isCache;
        if (mTTAdNative != null) {
            // With an ad already rendered, a non-cache call shows it at once, while a cache call
            // changes nothing further.
            if (mReady) {
                if (!mCache) {
                    mCache = true;
                    show();
                    mReady = false;
                }
            } else {
                // The request callback and analytics fire only when a request is actually sent,
                // never while one is still pending.
                if (!mLoading) {
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, 0, "interstitial ad request.", AdType.INTERSTITIAL, mEventType, mIsReward);
                    LogUtils.d(TAG, "[tt ad current interstitial id] " + mPosId);
                    analytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);
                    mLoading = true;
                    loadInteractionAd(mPosId);
                }
            }
        }
    }

    private void show() {
        // mShowing is set by onAdShow and cleared by dismissal, render failure, load error or
        // destroyAd.
        if (mShowing) {
            return;
        }
        if (mTtNativeExpressAdTemp != null) {
            // The waiting ad is promoted to current, and the previous one is destroyed unless it
            // is the same instance.
            if (mTtNativeExpressAd != null && mTtNativeExpressAd != mTtNativeExpressAdTemp) {
                mTtNativeExpressAd.destroy();
            }
            mTtNativeExpressAd = mTtNativeExpressAdTemp;
            mTtNativeExpressAdTemp = null;
        }
        // The reward flag is reset only when the activity is still alive and the ad is really
        // shown.
        if (mTtNativeExpressAd != null && mWeakReference != null && mWeakReference.get() != null) {
            mOnReward = false;
            mTtNativeExpressAd.showInteractionExpressAd(mWeakReference.get());
        }
    }

    private void loadInteractionAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //模板广告需要设置期望个性化模板广告的大小,单位dp
                .setExpressViewAcceptedSize(Px2Dip.px2dip(PluginTools.getApplication(), 600), 0)
                //要求平台返回的素材尺寸（单位像素）
                .setImageAcceptedSize(640, 320)
                .build();
        // The loader is not null-checked here; the only caller, loadAd, has already checked it.
        mTTAdNative.loadInteractionExpressAd(adSlot, mInteractionAdListener);
    }

    /**
     * Copies the arguments into an AdAnalyticsInfo; this class sends request, ready, show and
     * click here, but not errors, close or reward results.
     */
    private void analytics(AdChannel channel, AdCallbackType callbackType, AdType adType,
                           String eventType, boolean isReward, String posId) {
        AdAnalyticsInfo info = new AdAnalyticsInfo();
        info.adChannel = channel;
        info.callbackType = callbackType;
        info.adType = adType;
        info.eventType = eventType;
        info.isReward = isReward;
        info.posId = posId;
        ChannelAdAnalytics.analytics(info);
    }

}
