/*
 * Loads one banner per request into a caller-supplied container and reports each stage through
 * ChannelCallbackHelper; request, ready, click and show are also sent to ChannelAdAnalytics.
 * setParams should come before loadAd, since the event type and reward flag are read into every
 * report. A loaded banner replaces whatever the container held and rotates every 30 seconds, while
 * errors and a dislike choice clear and hide the container. destroyAd clears the container and
 * drops the loader, and loads that finish after it are discarded.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.Px2Dip;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

public class TTBannerAd implements TTBaseBannerAd {
    private static final String TAG = TTBannerAd.class.getName();

    /**
     * Created from the application context and set to null by destroyAd, so later loadAd calls
     * send no request.
     */
    private TTAdNative mTTAdNative;
    private ViewGroup mContainer;
    private String mEventType;
    private boolean mIsReward;
    /**
     * Slot id of the latest request, attached to analytics for ready, click and show.
     */
    private String mPosId;
    /**
     * Set only by destroyAd and never reset, so this instance cannot show a banner again.
     */
    private boolean mDestroy;
    private String mBannerPosTd;

    public TTBannerAd(Activity activity, TTAdManager ttAdManager, String bannerPosId, ViewGroup container) {
        mBannerPosTd = bannerPosId;
        mContainer = container;
        mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
    }

    @Override
    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    @Override
    public void loadAd() {
        //加载横幅广告
        loadBannerAd(mBannerPosTd);
    }

    private void loadBannerAd(String codeId) {
        mPosId = codeId;
        // The request is reported before the loader is checked, so it is still reported after
        // destroyAd even though nothing is sent.
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, 0, "banner ad request.",
                AdType.BANNER, mEventType, mIsReward);
        LogUtils.d(TAG, "[tt ad current banner id] " + codeId);
        analytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        /*******************可配置参数**********************/
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(Px2Dip.dip2px(PluginTools.getApplication(), 300), Px2Dip.dip2px(PluginTools.getApplication(), 64))
                .build();
        if (mTTAdNative != null) {
            mTTAdNative.loadBannerAd(adSlot, mBannerAdListener);
        }
    }

    @Override
    public void destroyAd() {
        mDestroy = true;
        // Dropping the loader stops new requests, and loads already in flight are filtered by
        // mDestroy in onBannerAdLoad.
        mTTAdNative = null;
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
    }

    private TTAdNative.BannerAdListener mBannerAdListener = new TTAdNative.BannerAdListener() {
        @Override
        public void onError(int code, String message) {
            // Hides the container and reports ERROR_AD with the fixed code 1302, folding the
            // loader's own code and message into the text; this path does not check mDestroy.
            if (mContainer != null) {
                mContainer.removeAllViews();
                mContainer.setVisibility(View.GONE);
            }
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD, 1302,
                    "banner ad error,code" + code + ",msg" + message, AdType.BANNER, mEventType, mIsReward);
        }

        @Override
        public void onBannerAdLoad(final com.bytedance.sdk.openadsdk.TTBannerAd ad) {
            if (ad == null) {
                return;
            }
            View bannerView = ad.getBannerView();
            // A missing view, or a load finishing after destroyAd, is dropped without any report.
            if (bannerView == null || mDestroy) {
                return;
            }
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.READY_AD, 0, "banner ad ready.",
                    AdType.BANNER, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.READY_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
            //设置轮播的时间间隔
            ad.setSlideIntervalTime(30 * 1000);
            // Clears before adding, so the container holds only the newest banner view.
            if (mContainer != null) {
                mContainer.setVisibility(View.VISIBLE);
                mContainer.removeAllViews();
                bannerView.setVisibility(View.VISIBLE);
                mContainer.addView(bannerView);
            }
            //设置广告互动监听回调

            ad.setBannerInteractionListener(mAdInteractionListener);
            // Choosing a dislike option is handled by mDislikeInteractionCallback, which hides the
            // banner.
            ad.setShowDislikeIcon(mDislikeInteractionCallback);
        }
    };

    //设置广告互动监听回调
    private com.bytedance.sdk.openadsdk.TTBannerAd.AdInteractionListener mAdInteractionListener = new com.bytedance.sdk.openadsdk.TTBannerAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            // Clicks and impressions go to both the callback helper and analytics, tagged with the
            // slot id of the latest request.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLICK_AD, 0, "banner ad click.",
                    AdType.BANNER, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.CLICK_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        }

        @Override
        public void onAdShow(View view, int type) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.SHOW_AD, 0, "banner ad show.",
                    AdType.BANNER, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.SHOW_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        }
    };

    //设置Dislike回调
    private TTAdDislike.DislikeInteractionCallback mDislikeInteractionCallback = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onSelected(int position, String value) {
            // Choosing a dislike option removes and hides the banner and reports CLOSE_AD, with no
            // analytics event.
            if (mContainer != null) {
                mContainer.removeAllViews();
                mContainer.setVisibility(View.GONE);
            }
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLOSE_AD, 0, "banner ad close.",
                    AdType.BANNER, mEventType, mIsReward);
        }

        // Dismissing without a choice leaves the banner shown.
        @Override
        public void onCancel() {
        }
    };

    /**
     * Copies the arguments into a fresh AdAnalyticsInfo and hands it to ChannelAdAnalytics.
     * Callers pass the current fields, so each record reflects state at the moment of the event.
     */
    private void analytics(AdChannel adChannel, AdCallbackType callbackType, AdType adType,
                           String eventType, boolean isReward, String posId) {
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
