/*
 * Wraps a native ad from the NGA SDK behind the INativeAd interface. load() builds a one-ad
 * request and hands it to the SDK, and the callbacks in mAdListener store the returned controller
 * and its first ad, then report to the load listener. show() fills an inflated layout with the
 * ad's image, icon, logo, title and description, adds it to the caller's container and reports an
 * exposure. Closing goes through hide(), which releases the controller and ad data and, if an ad
 * was showing, schedules an automatic reload two seconds later. The flags mReady, mLoading and
 * mShowing are shared by these paths and the main-thread handler, and they decide whether load()
 * starts a request.
 */
package com.zeus.ads.uc;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGANativeAdData;
import cn.alletia.nga.properties.NGANativeController;
import cn.alletia.nga.properties.NGANativeListener;
import cn.alletia.nga.properties.NGANativeProperties;
import cn.alletia.nga.properties.NGAdController;

import com.bumptech.glide.Glide;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UCNativeAd implements INativeAd {

    private static final String TAG = UCNativeAd.class.getName();

    /**
     * The handler message id that ends the loading window; load() posts it 8000 ms after it starts
     * a request.
     */
    private static final int LOADING_TIMEOUT = 1;

    /**
     * Held weakly so this ad does not keep the activity reachable; load() and show() check it
     * before they use the activity.
     */
    private WeakReference<Activity> mReference;
    /**
     * Root of the inflated ad layout; initView() replaces it on every load() and destroy() sets it
     * to null.
     */
    private View mNativeAdContainer;

    // 图片广告元素
    private ImageView mNativeAdImg;
    private ImageView mNativeAdIcon;
    private ImageView mNativeAdLogo;
    private ImageView mNativeAdClose;
    private TextView mNativeAdTitle;
    private TextView mNativeAdDesc;
    private ViewGroup mContainer;

    private NGANativeController mController;
    private NGANativeAdData mNativeAdData;

    private String mAppId;
    private String mPosId;
    private String mScene;

    /**
     * Set true only by onReadyAd and cleared only by onErrorAd; isReady() also needs the
     * controller and ad data.
     */
    private boolean mReady = false;
    /**
     * Set by onShowAd and onNativeAdShow; while true, load() rejects calls that pass a listener,
     * and hide() uses it to decide whether to reload.
     */
    private boolean mShowing;
    /**
     * Set by load() and cleared by the timeout message or onErrorAd; onReadyAd leaves it
     * unchanged.
     */
    private boolean mLoading = false;

    private Handler mHandler;
    private OnAdLoadListener mLoadListener;
    private INativeAdListener mListener;

    /**
     * Posted by hide() two seconds after a shown ad closes. Its load(null) fetches the next ad
     * without a load listener. destroy() removes it, and so does an SDK error, which clears all
     * pending handler work.
     */
    private final Runnable mReloadTask = new Runnable() {
        @Override
        public void run() {
            load(null);
        }
    };

    public UCNativeAd(Activity activity, String appId, String nativePosId) {
        mPosId = nativePosId;
        mAppId = appId;
        initView(activity);
        mReference = new WeakReference<>(activity);
        // Runs on the main looper and handles only LOADING_TIMEOUT, which re-allows load() once
        // the loading window has passed.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                }
            }
        };
    }

    /**
     * Layout and view ids are looked up by name in the host app's package, so those resources must
     * exist there. The close button and the root both start hidden. A tap on the root is forwarded
     * to the ad data.
     */
    private void initView(final Activity activity){
        //找到nativeContainer
        mNativeAdContainer = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("ares_uc_native_ad_layout", "layout", activity.getPackageName()), null, false);
        //找到图片view
        mNativeAdImg = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("ares_uc_iv_native_ad_img", "id", activity.getPackageName()));
        mNativeAdIcon = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("ares_uc_iv_native_ad_icon", "id", activity.getPackageName()));
        mNativeAdLogo = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("ares_uc_iv_native_ad_logo", "id", activity.getPackageName()));
        mNativeAdClose = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("ares_uc_iv_native_ad_close", "id", activity.getPackageName()));

        mNativeAdTitle = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("ares_uc_tv_native_ad_title", "id", activity.getPackageName()));
        mNativeAdDesc = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("ares_uc_tv_native_ad_desc", "id", activity.getPackageName()));
        mNativeAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideNativeAd();
            }
        });

        //设置广告监听
        mNativeAdContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNativeAdClick(view);
            }
        });
        mNativeAdClose.setVisibility(View.GONE);
        mNativeAdContainer.setVisibility(View.GONE);
    }
    /**
     * The path for a user tapping the close button; unlike the SDK's onCloseAd, it also notifies
     * the ad listener of the close.
     */
    private void hideNativeAd() {
        hide();
        if (mListener != null) {
            mListener.onAdClose(AdPlatform.UC_AD, mScene);
        }
    }

    @Override
    public void setAdListener(INativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        mScene = scene;
    }

    /**
     * Receives the SDK's request, ready, error, show, click and close events and mirrors them to
     * the listeners and to analytics.
     */
    private NGANativeListener mAdListener = new NGANativeListener() {
        @Override
        public void onShowAd() {
            LogUtils.d(TAG, "uc native ad show");
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.UC_AD, mScene);
            }
            mShowing = true;
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "show_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.NATIVE;
            eventInfo.adPlat = AdPlatform.UC_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onClickAd() {
            LogUtils.d(TAG, "uc native ad onAdClicked");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.UC_AD, mScene);
            }

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "click_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.NATIVE;
            eventInfo.adPlat = AdPlatform.UC_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onCloseAd() {
            LogUtils.d(TAG, "uc native ad onCloseAd");
            hide();
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            // Only the first ad is kept, since load() asks for one. With a null or empty list
            // nothing is stored and the load listener is not called.
            mController = (NGANativeController) t;
            if (mController != null && mController.getAdList() != null && mController.getAdList().size() > 0) {
                mReady = true;
                mNativeAdData = mController.getAdList().get(0);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoaded();
                }
            }
        }

        @Override
        public void onErrorAd(int errCode, String errMsg) {
            LogUtils.d(TAG, "[uc native ad onNativeAdLoadFail] code = " + errCode + "; msg = " + errMsg);
            if (mLoadListener != null) {
                mLoadListener.onAdError(errCode, errMsg);
            }
            // After an error the flags are reset and every pending message or task is dropped,
            // both the timeout and any scheduled reload.
            mLoading = false;
            mReady = false;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }

            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "sdk_request_ad_failed";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.NATIVE;
            eventInfo.adPlat = AdPlatform.UC_AD;
            eventInfo.adPosId = mPosId;
            eventInfo.msg = errMsg;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onRequestAd() {
            LogUtils.d(TAG, "uc native ad onRequestAd");
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "sdk_request_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.NATIVE;
            eventInfo.adPlat = AdPlatform.UC_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
        }

        @Override
        public void onAdStatusChanged(NGANativeAdData nganativeAdData, int i, Map<String, String> map) {

        }
    };

    @Override
    public boolean isReady() {
        boolean isReady;
        // All three must hold. After hide() clears the controller and data, this returns false
        // even though mReady stays true.
        if (mController != null && mNativeAdData != null && mReady) {
            LogUtils.d(TAG, "[hasNativeAd] " + true);
            isReady = true;
        } else {
            LogUtils.d(TAG, "[hasNativeAd] " + false);
            isReady = false;
        }
        return isReady;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // The stored listener is replaced on every call, so a reload's null replaces the caller's
        // listener.
        mLoadListener = listener;
        // Both guards return early only when a listener is present; a null-listener call, such as
        // the reload, passes them.
        if (mShowing && mLoadListener != null) {
            mLoadListener.onAdError(-1, "uc native ad is showing");
            return;
        }
        if (mLoading && mLoadListener != null) {
            mLoadListener.onAdError(-1, "uc native ad is loading");
            return;
        }
        if (mReference == null || mReference.get() == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdError(-1, "activity is null");
            }
            return;
        }

        // An ad that is already loaded is reported at once, with no new request.
        if (isReady()) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoaded();
            }
            return;
        }
        // Any earlier controller is closed before a new request replaces it.
        if (mController != null){
            mController.closeAd();
            mController = null;
        }
        mLoading = true;
        // Example: load() at t=0 posts the timeout for t=8000. Until then, or until an error,
        // another call with a listener gets "is loading".
        if (mHandler != null){
            mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
        }
        // Fresh views are inflated for each request, so show() fills the new root.
        initView(mReference.get());
        Map<String, Object> extraParams = new HashMap<>();
        // Asks the SDK for a single ad and passes the app and position ids.
        extraParams.put("key_ad_count", 1);
        extraParams.put("appId", mAppId);
        extraParams.put("posId", mPosId);

        NGANativeProperties advertisingProperties = new NGANativeProperties(mReference.get(), extraParams);
        advertisingProperties.setListener(mAdListener);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(advertisingProperties);
    }

    @Override
    public void show(Activity activity, ViewGroup container, String scene) {
        mContainer = container;
        mScene = scene;
        show();
    }

    private void show() {
        // Showing needs a stored controller, ad data and the ready flag; otherwise the ad listener
        // gets an error.
        if (mController == null || mNativeAdData == null || !mReady) {
            if (mListener != null) {
                LogUtils.e(TAG, "uc native ad  not ready");
                mListener.onAdError(-1, "uc native ad not ready");
            }
            return;
        }

        if (mContainer == null) {
            if (mListener != null) {
                LogUtils.e(TAG, "container is null");
                mListener.onAdError(-1, "container is null");
            }
            return;
        }

        // Clears earlier content so the ad root is the container's only child.
        mContainer.removeAllViews();
        // Uses the first image URL, or null when the list is missing or empty.
        String url = mNativeAdData.getImgList() != null && !mNativeAdData.getImgList().isEmpty() ? mNativeAdData.getImgList().get(0) : null;
        // The layout is filled and shown only with a non-empty image URL and a live activity;
        // otherwise the method returns without any callback.
        if (!TextUtils.isEmpty(url) && mReference != null && mReference.get() != null) {
            try {
                // Glide.with传入适当的context，如activity、application等
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !mReference.get().isDestroyed()) {
                    Glide.with(mReference.get()).load(url).into(mNativeAdImg);
                    Glide.with(mReference.get()).load(mNativeAdData.getIconUrl()).into(mNativeAdIcon);
                    Glide.with(mReference.get()).load(mNativeAdData.getAdLogo()).into(mNativeAdLogo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mNativeAdTitle.setText(mNativeAdData.getTitle() != null ? mNativeAdData.getTitle() : "");
            mNativeAdDesc.setText(mNativeAdData.getDesc() != null ? mNativeAdData.getDesc() : "");

            mNativeAdContainer.setVisibility(View.VISIBLE);
            // The ad fills the container, centered; the params are FrameLayout ones whatever the
            // container type.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mContainer.addView(mNativeAdContainer, params);
            mContainer.setVisibility(View.VISIBLE);
            final ImageView closeView = mNativeAdClose;
            // The close button appears 2000 ms after the ad is shown. The captured reference
            // targets this show's button even if a later load inflates new views.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    if (closeView != null){
                        closeView.setVisibility(View.VISIBLE);
                    }
                }
            }, 2000);
            // Marks the ad as showing and reports the exposure to the SDK with the visible root.
            onNativeAdShow(mNativeAdContainer);
        }
    }

    private void onNativeAdShow(View view) {
        mShowing = true;
        if (mNativeAdData != null) {
            mNativeAdData.exposure(view);
        }
    }

    private void onNativeAdClick(View view) {

        if (mNativeAdData != null) {
            mNativeAdData.onClick(view);
        }
    }

    /**
     * Shared by the close button, the SDK close callback and callers. It releases the controller
     * and data, so a new load is needed before the next show().
     */
    @Override
    public void hide() {
        if (mController != null){
            mController.closeAd();
            mController = null;
        }
        if (mNativeAdData != null) {
            mNativeAdData = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mNativeAdClose != null){
            mNativeAdClose.setVisibility(View.GONE);
        }
        // A reload follows only a shown ad. Example: a close at t=10 s triggers load(null) at t=12
        // s.
        if (mShowing) {
            mShowing = false;
            if (mHandler != null) {
                mHandler.postDelayed(mReloadTask, 2000);
            }

        }
    }

    @Override
    public void destroy() {

        if (mHandler != null) {
            mHandler.removeCallbacks(mReloadTask);
        }
        mShowing = false;
        if (mController != null){
            mController.closeAd();
            mController = null;
        }
        if (mNativeAdData != null) {
            mNativeAdData = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mNativeAdContainer != null) {
            mNativeAdContainer.setVisibility(View.GONE);
            mNativeAdContainer = null;
        }
        mNativeAdData = null;
    }
}
