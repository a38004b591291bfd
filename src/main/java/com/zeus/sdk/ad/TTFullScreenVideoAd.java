/*
 * Wraps the SDK's full-screen video ad for one placement id. The constructor builds a TTAdNative,
 * loadAd sends one request at a time, the load listener stores the ad and marks it ready, and show
 * plays it in the held activity. The stored ad, mReady and mLoading together decide whether a new
 * request may start, while mCache decides whether an ad that arrives should play at once. Every
 * lifecycle event goes to ChannelCallbackHelper and analytics, tagged with the values from
 * setParams, so setParams should be called before loading. Closing an ad starts a new prefetch.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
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

public class TTFullScreenVideoAd {

    private static final String TAG = TTFullScreenVideoAd.class.getName();
    private static final String VIDEO_GUIDE_HINT = "观看完整视频获得奖励！";

    /**
     * Makes sure at most one of ON_REWARD or ON_REWARD_FAILED is sent per showing; show resets it,
     * and whichever reward callback runs first sets it.
     */
    private boolean mOnReward = false;
    private boolean mReady;
    private boolean mLoading;
    /**
     * True when the pending request is only a prefetch; false means the ad is shown as soon as it
     * loads.
     */
    private boolean mCache;
    private boolean mIsReward;
    private String mEventType;
    private String mPosId;
    private int mWindowWidth;
    private int mWindowHeight;
    /**
     * Weak, so this wrapper does not keep the activity alive; show checks get() before using it.
     */
    private WeakReference<Activity> mWeakReference;
    private com.bytedance.sdk.openadsdk.TTFullScreenVideoAd mTTFullScreenVideoAd;
    private TTAdNative mTTAdNative;

    public TTFullScreenVideoAd(Activity activity, TTAdManager ttAdManager, String videoPosId) {
        mPosId = videoPosId;
        mWeakReference = new WeakReference<>(activity);
        // Screen size is read once here and sent as the accepted image size on every request.
        mWindowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        mWindowHeight = activity.getResources().getDisplayMetrics().heightPixels;
        mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
    }

    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    /**
     * Returns true only for a stored ad that is ready; otherwise it starts a prefetch so a later
     * check can succeed.
     */
    public boolean hasInterstitialVideoAd() {
        if (mTTFullScreenVideoAd != null && mReady) {
            LogUtils.d(TAG, "[hasInterstitialVideoAd] true");
            return true;
        }
        LogUtils.d(TAG, "[hasInterstitialVideoAd] false");
        loadAd();
        return false;
    }

    public void loadAd() {
        loadAd(true);
    }

    /**
     * mCache is written even when the guard below rejects the call. For example, show() during an
     * in-flight prefetch sets mCache to false, so the pending ad plays when
     * onFullScreenVideoAdLoad runs.
     */
    private void loadAd(boolean cache) {
        mCache = cache;

        // This guard stops duplicate requests while an ad is already held, ready or loading, since a
        // second listener would overwrite the first result.
        if (mTTAdNative != null && mTTFullScreenVideoAd == null && !mReady && !mLoading) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, 0, "video ad request.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            LogUtils.d(TAG, "[tt ad current interstitialVideo id] " + mPosId);
            analytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward, mPosId);

            mLoading = true;
            loadAd(mPosId);
        }
    }

    /**
     * When no ready ad or live activity is available, this falls back to loadAd(false), so the ad
     * shows once it arrives.
     */
    public void show() {
        if (mTTAdNative != null) {
            if (mTTFullScreenVideoAd != null && mReady && mWeakReference != null
                    && mWeakReference.get() != null) {
                mOnReward = false;
                mTTFullScreenVideoAd.showFullScreenVideoAd(mWeakReference.get());
                // The ad is single-use; dropping it here, together with onAdShow clearing mReady,
                // lets the reload after close pass the request guard.
                mTTFullScreenVideoAd = null;
            } else {
                loadAd(false);
            }
        }
    }

    /**
     * Nulling mTTAdNative turns later loadAd and show calls into no-ops, so the instance cannot be
     * reused.
     */
    public void destroyAd() {
        if (mTTFullScreenVideoAd != null) {
            mTTFullScreenVideoAd = null;
        }

        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }

        mTTAdNative = null;
    }

    private void loadAd(String posId) {
        // orientation: 2 = landscape, 1 = portrait
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mWindowWidth, mWindowHeight)
                .setOrientation(PluginTools.isLandscape() ? 2 : 1)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clearing mLoading on error lets the next hasInterstitialVideoAd or show call
                // retry.
                mLoading = false;
                mReady = false;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD, 0, "video ad error.,code=" + code + ",msg=" + message, AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            }

            @Override
            public void onFullScreenVideoAdLoad(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd ttFullScreenVideoAd) {
                mLoading = false;
                mTTFullScreenVideoAd = ttFullScreenVideoAd;
                mTTFullScreenVideoAd.setShowDownLoadBar(false);
                // The interaction listener is attached before mReady is set, so a show triggered
                // right after load still reports its events.
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
                mReady = true;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.READY_AD, 0, "video ad ready.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
                analytics(AdChannel.TT_AD, AdCallbackType.READY_AD, AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward, mPosId);

                // Only loads started by show() play automatically; prefetches wait for a later
                // show call.
                if (!mCache) {
                    TTFullScreenVideoAd.this.show();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    private com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener = new com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            // mReady is cleared once playback starts, so hasInterstitialVideoAd reports false for
            // an ad that has already been used.
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.SHOW_AD, 0, "video ad show.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.SHOW_AD, AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward, mPosId);

            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), VIDEO_GUIDE_HINT);
            }
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLOSE_AD, 0, "video ad close.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            // The failure check runs 500 ms later. A completion callback arriving within that
            // window therefore still claims the reward first, and only one reward result is sent.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward && !mOnReward) {
                        mOnReward = true;
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ON_REWARD_FAILED, 0, "on video ad reward failed.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
                    }
                }
            }, 500L);
            // Starts a prefetch at once so the next showing has an ad ready.
            loadAd();
        }

        @Override
        public void onVideoComplete() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.PLAY_FINISH, 0, "video ad finish.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.PLAY_FINISH, AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward, mPosId);

            // The reward is granted only when the video plays to the end and the placement was set
            // as rewarded.
            if (mIsReward && !mOnReward) {
                mOnReward = true;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ON_REWARD, 0, "on video ad reward.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            }
        }

        @Override
        public void onSkippedVideo() {
            // Skipping grants nothing here; the delayed check in onAdClose reports the failed
            // reward.
            mReady = false;
        }
    };

    /**
     * Packs the event fields into one AdAnalyticsInfo record for ChannelAdAnalytics.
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
