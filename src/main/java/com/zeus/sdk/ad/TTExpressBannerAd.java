/*
 * Loads a single express banner from the ad SDK into a caller-supplied container and reports each
 * stage (request, ready, show, click, error, close) through ChannelCallbackHelper, with request,
 * ready, show and click also sent to analytics. loadAd builds an AdSlot and hands
 * mBannerAdListener to the native loader. When the load succeeds, that listener wires the
 * interaction and dislike callbacks and renders the ad, and onRenderSuccess then places the
 * rendered view in the container. destroyAd sets mDestroy, which both the load and render
 * callbacks check, so a result arriving after destruction is destroyed instead of shown. setParams
 * should run before loadAd so the request callback already carries the event type and reward flag.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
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

import java.lang.ref.WeakReference;
import java.util.List;

public class TTExpressBannerAd implements TTBaseBannerAd {

    private static final String TAG = TTExpressBannerAd.class.getName();
    private TTAdNative mTTAdNative;
    private String mBannerPosTd;
    /**
     * Held weakly so this object does not keep the activity alive; it is needed only for the
     * dislike dialog and the download listener, and is cleared in destroyAd.
     */
    private WeakReference<Activity> mWeakReference;
    private ViewGroup mContainer;
    private TTNativeExpressAd mTtNativeExpressAd;
    private String mEventType;
    private boolean mIsReward;
    /**
     * Set only by destroyAd and never reset, so an instance cannot be reused after destruction.
     */
    private boolean mDestroy;
    private String mPosId;

    public TTExpressBannerAd(Activity act, TTAdManager ttAdManager, String id, ViewGroup container) {
        mBannerPosTd = id;
        mContainer = container;
        mWeakReference = new WeakReference<Activity>(act);
        // The loader is created with the application context, while the activity itself is kept
        // only through the weak reference.
        mTTAdNative = ttAdManager.createAdNative(act.getApplicationContext());
    }

    @Override
    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    @Override
    public void loadAd() {
        loadBannerAd(mBannerPosTd);
    }

    /**
     * Receives the load result; a successful load leads to render, whose outcome comes back
     * through mAdInteractionListener.
     */
    private TTAdNative.NativeExpressAdListener mBannerAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            // On a load error the container is emptied and hidden, so any earlier banner
            // disappears as well.
            if (null != mContainer) {
                mContainer.removeAllViews();
                mContainer.setVisibility(View.GONE);
            }
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD, 1302, "banner ad error," + "code" + code + ",msg" + message, AdType.BANNER, mEventType, mIsReward);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // An empty result returns without any callback, so the caller hears neither ready nor
            // error.
            if (ads == null || ads.size() == 0) {
                return;
            }
            // A new ad replaces the previous one, which is destroyed unless the SDK handed back
            // the same instance.
            if (mTtNativeExpressAd != null && mTtNativeExpressAd != ads.get(0)) {
                mTtNativeExpressAd.destroy();
            }
            mTtNativeExpressAd = ads.get(0);
            if (mTtNativeExpressAd == null) {
                return;
            }
            // destroyAd ran while the request was in flight, so the ad is discarded rather than
            // rendered.
            if (mDestroy) {
                mTtNativeExpressAd.destroy();
                mTtNativeExpressAd = null;
                return;
            }
            // READY is reported before rendering, so it does not mean the view is in the container
            // yet.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.READY_AD, 0, "banner ad ready.", AdType.BANNER, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.READY_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
            // If the activity is already gone, no listeners are attached and the ad is kept but
            // never rendered.
            if (mTtNativeExpressAd != null && mWeakReference != null && mWeakReference.get() != null) {
                // 30 * 1000 = 30000 is passed as the slide interval.
                mTtNativeExpressAd.setSlideIntervalTime(30 * 1000);
                mTtNativeExpressAd.setExpressInteractionListener(mAdInteractionListener);
                mTtNativeExpressAd.setDislikeCallback(mWeakReference.get(), mDislikeInteractionCallback);
                // 4: download-type interaction
                if (mTtNativeExpressAd.getInteractionType() == 4) {
                    mTtNativeExpressAd.setDownloadListener(new TTDownloadListener((Context) mWeakReference.get()));
                }
                mTtNativeExpressAd.render();
            }
        }
    };

    private void loadBannerAd(String codeId) {
        // Kept so that every later analytics record from this load carries the same position id.
        mPosId = codeId;
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, 0, "banner ad request.", AdType.BANNER, mEventType, mIsReward);
        LogUtils.d(TAG, "[tt ad current banner id] " + codeId);
        analytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //模板广告需要设置期望个性化模板广告的大小,单位dp
                .setExpressViewAcceptedSize(Px2Dip.px2dip(PluginTools.getApplication(),800), 0)
                //要求平台返回的素材尺寸（单位像素）
                .setImageAcceptedSize(640, 320)
                .build();
        // After destroyAd the loader is null, so a later loadAd still emits the request callback
        // and analytics but sends no request.
        if (mTTAdNative != null) {
            mTTAdNative.loadBannerExpressAd(adSlot, mBannerAdListener);
        }
    }

    @Override
    public void destroyAd() {
        // The flag is set first so that callbacks still pending from the SDK see it and destroy
        // their ad.
        mDestroy = true;
        mTTAdNative = null;
        if (null != mContainer) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
            mContainer = null;
        }
        if (mTtNativeExpressAd != null) {
            mTtNativeExpressAd.destroy();
            mTtNativeExpressAd = null;
        }
        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }
    }

    private TTNativeExpressAd.ExpressAdInteractionListener mAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int i) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLICK_AD, 0, "banner ad click.", AdType.BANNER, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.CLICK_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        }

        @Override
        public void onAdShow(View view, int i) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.SHOW_AD, 0, "banner ad show.", AdType.BANNER, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.SHOW_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // A render failure reports the same code 1302 as a load error, but unlike onError it
            // leaves the container untouched.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD, 1302, "banner ad render failed," + "code=" + code + ",msg=" + msg, AdType.BANNER, mEventType, mIsReward);
        }

        @Override
        public void onRenderSuccess(View view, float v, float v1) {
            // The render finished after destroyAd, so the ad is dropped instead of being attached
            // to a container that is now null.
            if (mDestroy) {
                if (mTtNativeExpressAd != null) {
                    mTtNativeExpressAd.destroy();
                    mTtNativeExpressAd = null;
                }
                return;
            }
            // The container is emptied before adding, so it only ever holds one banner view; the
            // check also skips work once destroyAd has nulled the container.
            if (mContainer != null && view != null) {
                mContainer.setVisibility(View.VISIBLE);
                mContainer.removeAllViews();
                view.setVisibility(View.VISIBLE);
                mContainer.addView(view);
            }
        }
    };

    private TTAdDislike.DislikeInteractionCallback mDislikeInteractionCallback = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onSelected(int position, String value) {
            // 用户选择不喜欢原因后，移除广告展示
            if (null != mContainer) {
                mContainer.removeAllViews();
                mContainer.setVisibility(View.GONE);
            }
            // The ad object is not destroyed here; it stays held until the next successful load or
            // destroyAd.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLOSE_AD, 0, "banner ad close.", AdType.BANNER, mEventType, mIsReward);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Copies the arguments into an AdAnalyticsInfo and passes it on; errors and close are not sent
     * here.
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
