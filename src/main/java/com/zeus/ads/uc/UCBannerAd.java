/*
 * Shows a UC banner inside a container supplied by the caller. show builds banner properties bound
 * to that container and asks the NGA SDK to load, and the SDK then drives the anonymous listener
 * through request, ready, show, click and close callbacks. mLoadingAd is shared by show, the
 * listener and hide: it blocks overlapping loads and lets onReadyAd discard results that arrive
 * after hide. mShowing makes hide report onAdClose only for a banner that actually appeared. Each
 * callback also sends an analytics event tagged with the banner type, platform, position id and
 * current scene.
 */
package com.zeus.ads.uc;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGABannerController;
import cn.alletia.nga.properties.NGABannerListener;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAdController;

import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.log.api.LogUtils;

public class UCBannerAd implements IBannerAd {

    private static final String TAG = UCBannerAd.class.getName();

    private String mAppId; // 广告appid
    private String mPosId; // 横幅广告位id
    private String mScene; // 展示场景

    private IBannerAdListener mListener;
    private ViewGroup mContainer;
    private Activity mActivity;
    /**
     * Set only when a load succeeds while it is still wanted; hide and destroy close it and clear
     * it.
     */
    private NGABannerController mController;

    private boolean mShowing; // 当前横幅广告是否展示中
    private boolean mLoadingAd; // 当前横幅广告是否是加载中状态

    public UCBannerAd(String appId, String bannerPosId) {
        this.mAppId = appId;
        this.mPosId = bannerPosId;
    }

    @Override
    public void setAdListener(IBannerAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        this.mScene = scene;
    }

    @Override
    public void show(Activity activity, ViewGroup container, String scene) {
        this.mActivity = activity;
        this.mContainer = container;
        this.mScene = scene;

        // While a load is pending, a second show only updates the activity, container and scene,
        // and the pending load's callbacks then use those values.
        if (!mLoadingAd) {
            // 创建配置
            NGABannerProperties properties;
            properties = new NGABannerProperties(activity, mAppId, mPosId, container);
            properties.setListener(mAdListener);
            // 调用广告
            NGASDK ngasdk = NGASDKFactory.getNGASDK();
            // If the SDK instance is null, mLoadingAd stays false and nothing is loaded or
            // reported to the listener.
            if (ngasdk != null) {
                LogUtils.d(TAG, "[uc ad current banner id] " + mPosId);
                // Set before loadAd because onReadyAd drops any result that arrives while this
                // flag is false.
                mLoadingAd = true;
                ngasdk.loadAd(properties);
            }
        }
    }

    private NGABannerListener mAdListener = new NGABannerListener() {

        @Override
        public void onRequestAd() {
            LogUtils.d(TAG, "[uc ad] onRequestAd");
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.BANNER;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onErrorAd(int code, String msg) {
            LogUtils.e(TAG, "[uc banner ad onErrorAd] code = " + code  + "; msg = " + msg);
            mLoadingAd = false;
            if (mListener != null) {
                mListener.onAdError(code, msg);
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad_failed";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.BANNER;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            adsEventInfo.msg = msg;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            LogUtils.d(TAG, "[uc banner ad onReadyAd] ");
            if (!mLoadingAd) {
                // The banner was hidden or destroyed while the request was pending.
                if (controller != null) {
                    ((NGABannerController) controller).closeAd();
                }
                return;
            }
            if (mListener != null) {
                mListener.onAdLoaded();
            }
            mLoadingAd = false;
            mController = (NGABannerController) controller;

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad_success";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.BANNER;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);

            // Banners have no separate show step: a successful load is displayed at once.
            showAd();
        }

        @Override
        public void onShowAd() {
            LogUtils.d(TAG, "[uc banner ad] onShowAd");
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.UC_AD, mScene);
            }
            mShowing = true;

            mLoadingAd = false;

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.BANNER;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onClickAd() {
            LogUtils.d(TAG, "[uc banner ad] onClickAd");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.UC_AD, mScene);
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "click_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.BANNER;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onCloseAd() {
            LogUtils.d(TAG, "[uc banner ad] onCloseAd");
            // A close from the SDK runs the same teardown as a caller's hide, including onAdClose
            // if the banner had been shown.
            hide();
        }
    };

    private void showAd() {
        // Without a controller nothing is shown, and the container keeps its current visibility.
        if(mController != null) {
            mController.showAd();
            if (mContainer != null) {
                mContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hide() {
        if (mContainer != null) {
            // The container is emptied and hidden even when no banner was ever shown.
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mShowing) {
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.UC_AD, mScene);
            }
        }
        // 销毁资源
        if (mController != null) {
            mController.closeAd();
            mController = null;
        }
        // Clearing this flag makes an onReadyAd still pending from an earlier show close its
        // controller instead of displaying it.
        mLoadingAd = false;
    }

    @Override
    public void destroy() {
        hide();
        // Detaches the container through the activity's WindowManager while it still has a parent.
        // An exception from removeView, such as when the view was not added through that manager,
        // is caught and only printed.
        if (mContainer != null && mActivity != null) {
            WindowManager manager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                try {
                    if (mContainer.getParent() != null) {
                        manager.removeView(mContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // After destroy the object holds no activity, container, controller or listener. A later
        // show sets the activity and container again but reports to no listener.
        mContainer = null;
        mActivity = null;
        mController = null;
        mListener = null;
    }
}
