/*
 * Shows a UnifiedBannerView banner in a container the caller supplies and reports its lifecycle to
 * ChannelCallbackHelper; request, ready, show and click also go to ChannelAdAnalytics. The
 * constructor creates the banner and puts it in the container, setParams supplies the event type
 * and reward flag used by every later report, and loadAd starts the request. The anonymous
 * listener re-attaches the banner when an ad arrives. When the user closes the banner, it tells
 * the owning YSDKAd and tears everything down through destroyAd, which also tries to detach the
 * container from the activity's WindowManager.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.YSDKAd;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

import java.lang.ref.WeakReference;

public class YSDKBannerAd2 implements YSDKBaseBannerAd {

    private static final String TAG = YSDKBannerAd2.class.getName();

    /**
     * The activity is held weakly and is used only in destroyAd, to reach its WindowManager.
     */
    private ViewGroup mContainer;
    private UnifiedBannerView mBannerAd;
    private WeakReference<Activity> mWeakReference;
    private String mAppId;
    private String mPosId;
    private String mEventType;
    private boolean mIsReward;
    private YSDKAd mYSDKAd;

    /**
     * mYSDKAd is assigned after init, so it is still null while the banner is created; the
     * listener field is already set, because field initializers run before the constructor body.
     */
    public YSDKBannerAd2(Activity activity, ViewGroup container, String appId, String posId, YSDKAd ycloudAd) {
        init(activity, container, appId, posId);
        this.mYSDKAd = ycloudAd;
    }

    private void init(Activity activity, ViewGroup container, String appId, String posId) {
        this.mAppId = appId;
        this.mPosId = posId;
        this.mContainer = container;
        this.mWeakReference = new WeakReference<>(activity);
        // Empties the container before the banner is created and attached, so the banner becomes
        // its only child.
        container.removeAllViews();
        this.mBannerAd = new UnifiedBannerView(activity, appId, posId, mUnifiedBannerADListener);
        addContainerView();
    }

    /**
     * Each report reads mEventType and mIsReward as setParams last left them.
     */
    private UnifiedBannerADListener mUnifiedBannerADListener = new UnifiedBannerADListener() {
        @Override
        public void onADReceive() {

            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD,
                    AdCallbackType.READY_AD, 0,
                    "banner ad ready.",
                    AdType.BANNER, mEventType, mIsReward);

            analytics(AdChannel.GDT_AD, AdCallbackType.READY_AD, AdType.BANNER, mEventType, false, mPosId);
            // Detaches and re-adds the banner so the container holds only the banner once content
            // is ready.
            addContainerView();
        }

        @Override
        public void onNoAD(AdError adError) {

            // Only reports the failure, with code 1302 and the SDK's own code and message; the
            // banner stays attached and nothing is retried.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD,
                    AdCallbackType.ERROR_AD, 1302,
                    "banner ad error,code=" + adError.getErrorCode() + ",msg=" + adError.getErrorMsg(),
                    AdType.BANNER, mEventType, mIsReward);
        }

        @Override
        public void onADExposure() {

            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD,
                    AdCallbackType.SHOW_AD, 0,
                    "banner ad show.",
                    AdType.BANNER, mEventType, mIsReward);

            analytics(AdChannel.GDT_AD, AdCallbackType.SHOW_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        }

        @Override
        public void onADClosed() {

            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD,
                    AdCallbackType.CLOSE_AD, 0,
                    "banner ad close.",
                    AdType.BANNER, mEventType, mIsReward);

            // closeAd must run before destroyAd, which nulls mYSDKAd.
            if (mYSDKAd != null) {
                mYSDKAd.closeAd(AdType.BANNER);
            }
            destroyAd();
        }

        @Override
        public void onADClicked() {

            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD,
                    AdCallbackType.CLICK_AD, 0,
                    "banner ad click.",
                    AdType.BANNER, mEventType, mIsReward);

            analytics(AdChannel.GDT_AD, AdCallbackType.CLICK_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADOpenOverlay() {

        }

        @Override
        public void onADCloseOverlay() {

        }
    };

    /**
     * Does nothing once destroyAd has nulled the container or the banner.
     */
    private void addContainerView() {
        if (mContainer != null && mBannerAd != null) {
            mContainer.removeAllViews();
            mContainer.addView(mBannerAd);
        }
    }

    /**
     * Must be called before loadAd; otherwise reports carry a null event type and a false reward
     * flag.
     */
    @Override
    public void setParams(String eventType, boolean isReward) {
        this.mEventType = eventType;
        this.mIsReward = isReward;
    }

    @Override
    public void loadAd() {
        // After destroyAd the banner is null and the call does nothing.
        if (mBannerAd != null) {

            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD,
                    AdCallbackType.REQUEST_AD, 0,
                    "banner ad request.",
                    AdType.BANNER, mEventType, mIsReward);

            LogUtils.d(TAG, "[gdt current app id] " + mAppId);
            LogUtils.d(TAG, "[gdt current banner id] " + mPosId);

            analytics(AdChannel.GDT_AD, AdCallbackType.REQUEST_AD, AdType.BANNER, mEventType, mIsReward, mPosId);

            mBannerAd.loadAD();
        }
    }

    /**
     * Runs from the close callback or from the owner; a second call finds every field null and
     * does nothing.
     */
    @Override
    public void destroyAd() {
        if (mBannerAd != null) {
            mBannerAd.setVisibility(View.GONE);
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
            mContainer.removeAllViews();

            // If the container was added to the window directly, it is removed through the
            // activity's WindowManager; removeView throws when the view is not attached through
            // it, so any exception is caught and only printed.
            if (mWeakReference != null && mWeakReference.get() != null) {
                WindowManager windowManager = (WindowManager) mWeakReference.get().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    try {
                        if (mContainer.getParent() != null) {
                            windowManager.removeView(mContainer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            mContainer = null;
        }
        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }
        mYSDKAd = null;
    }

    /**
     * Packs the event into an AdAnalyticsInfo and hands it to ChannelAdAnalytics.
     */
    private void analytics(AdChannel adChannel, AdCallbackType callbackType, AdType adType,
                           String eventType, boolean isReward, String posId) {
        AdAnalyticsInfo analyticsInfo = new AdAnalyticsInfo();
        analyticsInfo.adChannel = adChannel;
        analyticsInfo.callbackType = callbackType;
        analyticsInfo.adType = adType;
        analyticsInfo.eventType = eventType;
        analyticsInfo.isReward = isReward;
        analyticsInfo.posId = posId;
        ChannelAdAnalytics.analytics(analyticsInfo);
    }
}
