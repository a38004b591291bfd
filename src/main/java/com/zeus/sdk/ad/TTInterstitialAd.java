/*
 * Wraps the SDK's interaction (interstitial) ad for one placement id behind TTBaseInterstitialAd.
 * Unlike the video wrapper, loadAd() defaults to cache false, so the ad shows on arrival, while
 * hasInterstitialAd posts a prefetch. The load listener stores the ad and sets mReady. mCache and
 * mNowShow decide whether that load shows at once, and the interaction listener reports show,
 * click and dismiss events. A reward is tied to clicking the ad, and a dismiss without a click
 * reports failure.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;

import java.lang.ref.WeakReference;

public class TTInterstitialAd implements TTBaseInterstitialAd {

    private static final String TAG = TTInterstitialAd.class.getName();
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    private boolean mReady = false;
    /**
     * Allows a loaded ad to show automatically. It is cleared after the first automatic show and
     * set again only by a load error.
     */
    private boolean mNowShow = true;
    private boolean mCache = false;
    private boolean mLoading = false;
    private boolean mOnReward = false;
    private boolean mIsReward;
    private String mEventType;
    private String mPosId;
    private TTInteractionAd mInteractionAd;
    private TTAdNative mTTAdNative;
    private WeakReference<Activity> mWeakReference;

    public TTInterstitialAd(Activity activity, TTAdManager ttAdManager, String posId) {
        mPosId = posId;
        mWeakReference = new WeakReference<>(activity);
        // Unlike the video wrapper, the activity itself is passed here rather than its application
        // context.
        mTTAdNative = ttAdManager.createAdNative(activity);
    }

    @Override
    public boolean hasInterstitialAd() {
        if (mInteractionAd != null && mReady) {
            LogUtils.d(TAG, "[hasInterstitialAd] true");
            return true;
        }

        LogUtils.d(TAG, "[hasInterstitialAd] false");
        // The prefetch is posted rather than run inline, so this check returns false before any
        // request starts.
        PluginTools.post(new Runnable() {
            @Override
            public void run() {
                loadAd(true);
            }
        });
        return false;
    }

    @Override
    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    @Override
    public void destroyAd() {
        mInteractionAd = null;
        mTTAdNative = null;
        mWeakReference = null;
    }

    @Override
    public void loadAd() {
        loadAd(false);
    }

    @Override
    public void loadAd(boolean cache) {
        // A prefetch cannot overwrite a pending show request. For example, with loadAd(false) in
        // flight, a posted loadAd(true) leaves mCache false, so the ad still shows when it loads.
        if (!mLoading || !cache) {
            mCache = cache;
        }

        if (mTTAdNative != null) {
            // A ready ad is shown directly for a show request and ignored for a prefetch. When the
            // ad is not ready, a request is sent whatever mLoading is.
            if (mReady) {
                if (!cache) {
                    show();
                    // onAdShow clears mReady as well; clearing it here marks the ad as used even
                    // if show() could not reach a live activity.
                    mReady = false;
                }
            } else {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, 0, "interstitial ad request.", AdType.INTERSTITIAL, mEventType, mIsReward);
                LogUtils.d(TAG, "[tt ad current interstitial id] " + mPosId);
                analytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);

                mLoading = true;
                loadInteractionAd(mPosId);
            }
        }
    }

    private void show() {
        if (mInteractionAd != null && mWeakReference != null
                && mWeakReference.get() != null) {
            // Resetting mOnReward gives each showing one chance at a click reward.
            mOnReward = false;
            mInteractionAd.showInteractionAd(mWeakReference.get());
        }
    }

    private void loadInteractionAd(String posId) {
        // The interaction ad asks for a fixed 600x600 image instead of the screen size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 600)
                .build();
        // The null check skips the request if destroyAd ran before a posted prefetch executed.
        if (mTTAdNative != null) {
            mTTAdNative.loadInteractionAd(adSlot, mInteractionAdListener);
        }
    }

    private TTAdNative.InteractionAdListener mInteractionAdListener = new TTAdNative.InteractionAdListener() {

        @Override
        public void onError(int code, String message) {
            // Re-enabling mNowShow lets the next successful load show automatically.
            mNowShow = true;
            mLoading = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD, 1402, "interstitial ad error,code=" + code + ",msg" + message, AdType.INTERSTITIAL, mEventType, mIsReward);
        }

        @Override
        public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
            // The interaction listener is attached before the ad is stored and shown, so no show
            // or click event is missed.
            ttInteractionAd.setAdInteractionListener(mAdInteractionListener);
            if (ttInteractionAd.getInteractionType() == 4) {

            }
            mInteractionAd = ttInteractionAd;
            mReady = true;
            mLoading = false;

            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.READY_AD, 0, "interstitial ad ready.", AdType.INTERSTITIAL, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.READY_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);

            // Shows only if automatic showing is allowed and the last loadAd call was not a
            // prefetch.
            if (mNowShow && !mCache) {
                TTInterstitialAd.this.show();
                mNowShow = false;
            }
        }
    };

    private TTInteractionAd.AdInteractionListener mAdInteractionListener = new TTInteractionAd.AdInteractionListener() {

        @Override
        public void onAdClicked() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLICK_AD, 0, "interstitial ad click.", AdType.INTERSTITIAL, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.CLICK_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);

            // On rewarded placements the first click grants the reward; later clicks in the same
            // showing send nothing more.
            if (mIsReward && !mOnReward) {
                mOnReward = true;

                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ON_REWARD, 0, "on interstitial ad click reward.", AdType.INTERSTITIAL, mEventType, mIsReward);
            }
        }

        @Override
        public void onAdShow() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.SHOW_AD, 0, "interstitial ad show.", AdType.INTERSTITIAL, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.SHOW_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);

            // For rewarded placements with the guide switch on, a toast shows the click hint while
            // the ad is visible.
            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
            }
        }

        @Override
        public void onAdDismiss() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLOSE_AD, 0, "interstitial ad close.", AdType.INTERSTITIAL, mEventType, mIsReward);
            // After a 500 ms delay, reports reward failure if the ad was rewarded but never
            // clicked; a click in that window still counts.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward && !mOnReward) {
                        mOnReward = true;

                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ON_REWARD_FAILED, 0, "on interstitial ad click reward failed.", AdType.INTERSTITIAL, mEventType, mIsReward);
                    }
                }
            }, 500L);
            // Starts a prefetch, so the next ad is held without showing.
            loadAd(true);
        }
    };

    /**
     * Builds one AdAnalyticsInfo from the arguments and forwards it to ChannelAdAnalytics.
     */
    private void analytics(AdChannel adChannel, AdCallbackType adCallbackType, AdType adType, String eventType, boolean isReward, String posId) {
        AdAnalyticsInfo adAnalyticsInfo = new AdAnalyticsInfo();
        adAnalyticsInfo.adChannel = adChannel;
        adAnalyticsInfo.callbackType = adCallbackType;
        adAnalyticsInfo.adType = adType;
        adAnalyticsInfo.eventType = eventType;
        adAnalyticsInfo.isReward = isReward;
        adAnalyticsInfo.posId = posId;

        ChannelAdAnalytics.analytics(adAnalyticsInfo);
    }
}
