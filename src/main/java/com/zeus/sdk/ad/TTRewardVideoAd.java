/*
 * Loads and plays rewarded video ads and reports their lifecycle to ChannelCallbackHelper and
 * ChannelAdAnalytics, including the reward outcome. loadAd() preloads in cache mode. show() plays
 * a ready ad, or else requests one and records the pending show in mCache, so the load listener
 * plays the ad when it arrives. The playback listener clears mReady and sends ON_REWARD when the
 * video completes. It sends ON_REWARD_FAILED shortly after close if no reward was given, then
 * starts the next preload. mOnReward keeps a single play from reporting both outcomes.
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

public class TTRewardVideoAd {

    private static final String TAG = TTRewardVideoAd.class.getName();

    private com.bytedance.sdk.openadsdk.TTRewardVideoAd mTTRewardVideoAd;

    private WeakReference<Activity> mWeakReference;

    private TTAdNative mTTAdNative;

    /**
     * Screen size is captured once at construction and used as the accepted image size for every
     * request.
     */
    private int mWindowWidth, mWindowHeight;

    /**
     * mCache false marks a pending show; mOnReward is reset at each show and set once a reward
     * outcome has been reported.
     */
    private boolean mCache = true, mReady, mIsReward, mOnReward = false;

    private String mPosId, mEventType;

    /**
     * Shown as a long toast when a rewarded play starts and the guide switch is on.
     */
    private static final String VIDEO_GUIDE_HINT = "观看完整视频获得奖励！";

    public TTRewardVideoAd(Activity activity, TTAdManager ttAdManager, String videoPosId) {
        mPosId = videoPosId;
        mWeakReference = new WeakReference<>(activity);
        mWindowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        mWindowHeight = activity.getResources().getDisplayMetrics().heightPixels;
        mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
    }

    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    /**
     * Returns true when a loaded ad is waiting; otherwise it starts a preload, and a pending show
     * survives because the cache flag is combined with the existing one.
     */
    public boolean hasVideoAd() {
        boolean result = false;
        if (mTTRewardVideoAd != null && mReady) {
            LogUtils.d(TAG, "[hasVideoAd] true");
            result = true;
        } else {
            LogUtils.d(TAG, "[hasVideoAd] false");
            loadAd();
        }
        return result;
    }

    public void loadAd() {
        loadAd(true);
    }

    private void loadAd(boolean cache) {
        // A pending show (cache=false) is kept until its load finishes or fails.
        mCache = cache && mCache;
        LogUtils.d(TAG, "cache=" + cache);
        // A held or ready ad blocks a new request; once show() drops the ad, the next call can
        // request again.
        if (mTTAdNative != null && mTTRewardVideoAd == null && !mReady) {
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD, AdCallbackType.REQUEST_AD,
                    0, "video ad request." ,
                    AdType.VIDEO, mEventType, mIsReward);

            LogUtils.d(TAG, "[tt ad current video id] " + mPosId);

            analytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, AdType.VIDEO, mEventType, mIsReward, mPosId);

            loadAd(mPosId);
        }
    }

    /**
     * Example: with nothing loaded, show() calls loadAd(false), which sets mCache false; when the
     * ad arrives, onRewardVideoAdLoad sees this and calls show() again, which now plays it.
     */
    public void show() {
        if (mTTAdNative != null) {
            if (mTTRewardVideoAd != null && mReady && mWeakReference != null && mWeakReference.get() != null) {
                mOnReward = false;
                mTTRewardVideoAd.showRewardVideoAd(mWeakReference.get());
                // Dropping the reference right after playback starts keeps the same ad from being
                // played twice and lets the next loadAd request a new one.
                mTTRewardVideoAd = null;
            } else {
                loadAd(false);
            }
        }
    }

    /**
     * Afterwards show and loadAd do nothing because mTTAdNative is null.
     */
    public void destroyAd() {
        if (mTTRewardVideoAd != null) {
            mTTRewardVideoAd = null;
        }
        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }
        mTTAdNative = null;
    }

    /**
     * Shared listener attached to each loaded ad, so its state checks use the fields at callback
     * time.
     */
    private com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener mRewardAdInteractionListener = new com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD, AdCallbackType.SHOW_AD,
                    0, "video ad show." ,
                    AdType.VIDEO, mEventType, mIsReward);

            analytics(AdChannel.TT_AD, AdCallbackType.SHOW_AD, AdType.VIDEO, mEventType, mIsReward, mPosId);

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
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD, AdCallbackType.CLOSE_AD,
                    0, "video ad close." ,
                    AdType.VIDEO, mEventType, mIsReward);

            // report a failed reward if the video was closed before completion
            PluginTools.post(new Runnable() {

                @Override
                public void run() {
                    // If onVideoComplete already granted the reward, mOnReward is set and nothing
                    // more is reported.
                    if (mIsReward && !mOnReward) {
                        mOnReward = true;
                        ChannelCallbackHelper.getInstance().onAdCallback(
                                AdChannel.TT_AD, AdCallbackType.ON_REWARD_FAILED,
                                0, "on video ad reward failed." ,
                                AdType.VIDEO, mEventType, mIsReward);
                    }
                }
            }, 500);

            // Starts the next preload right away; mTTRewardVideoAd was already cleared by show(),
            // so the request goes out.
            loadAd();
        }

        @Override
        public void onVideoComplete() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD, AdCallbackType.PLAY_FINISH,
                    0, "video ad finish." ,
                    AdType.VIDEO, mEventType, mIsReward);

            analytics(AdChannel.TT_AD, AdCallbackType.PLAY_FINISH, AdType.VIDEO, mEventType, mIsReward, mPosId);

            // mOnReward set here also stops the delayed failure report that onAdClose schedules.
            if (mIsReward && !mOnReward) {
                mOnReward = true;
                ChannelCallbackHelper.getInstance().onAdCallback(
                        AdChannel.TT_AD, AdCallbackType.ON_REWARD,
                        0, "on video ad reward." ,
                        AdType.VIDEO, mEventType, mIsReward);
            }
        }

        @Override
        public void onVideoError() {
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD, AdCallbackType.ERROR_AD,
                    0, "on video error." ,
                    AdType.VIDEO, mEventType, mIsReward);
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

        }

        @Override
        public void onSkippedVideo() {
            // A skip grants nothing here; onAdClose then reports the failed reward for reward
            // plays.
            mReady = false;
        }
    };

    /**
     * Orientation follows PluginTools.isLandscape at request time; size comes from the captured
     * screen dimensions.
     */
    private void loadAd(String posId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(mWindowWidth, mWindowHeight)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(!PluginTools.isLandscape() ? 1 : 2)
                .build();
        if (mTTAdNative != null) {
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                @Override
                public void onError(int code, String msg) {
                    mReady = false;
                    // Resetting to cache mode drops a pending show, so a later preload will not
                    // start playback on its own.
                    mCache = true;
                    ChannelCallbackHelper.getInstance().onAdCallback(
                            AdChannel.TT_AD, AdCallbackType.ERROR_AD,
                            0, "video ad error.,code=" + code + ",msg=" + msg,
                            AdType.VIDEO, mEventType, mIsReward);
                }

                @Override
                public void onRewardVideoAdLoad(com.bytedance.sdk.openadsdk.TTRewardVideoAd ad) {
                    mTTRewardVideoAd = ad;
                    mTTRewardVideoAd.setShowDownLoadBar(true);
                    // The interaction listener is attached before mReady is set, so the ad cannot
                    // be shown without it.
                    mTTRewardVideoAd.setRewardAdInteractionListener(mRewardAdInteractionListener);
                    mReady = true;
                    ChannelCallbackHelper.getInstance().onAdCallback(
                            AdChannel.TT_AD, AdCallbackType.READY_AD,
                            0, "video ad ready." ,
                            AdType.VIDEO, mEventType, mIsReward);

                    analytics(AdChannel.TT_AD, AdCallbackType.READY_AD, AdType.VIDEO, mEventType, mIsReward, mPosId);

                    // mCache is read here when the load finishes; a pending show request is
                    // cleared here as the ad is shown.
                    if (!mCache) {
                        mCache = true;
                        show();
                    }
                }

                @Override
                public void onRewardVideoCached() {

                }
            });
        }
    }

    /**
     * Bundles the six values into an AdAnalyticsInfo for ChannelAdAnalytics.
     */
    private void analytics(AdChannel adChannel, AdCallbackType callbackType, AdType adType, String eventType, boolean isReward, String posId) {
        AdAnalyticsInfo info = new AdAnalyticsInfo();
        info.adChannel = adChannel;
        info.callbackType = callbackType;
        info.adType = adType;
        info.eventType = eventType;
        info.isReward = isReward;
        info.posId = posId;
        ChannelAdAnalytics.analytics(info);
    }
}
