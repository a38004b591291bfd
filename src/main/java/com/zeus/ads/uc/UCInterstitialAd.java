/*
 * Loads and shows a UC interstitial through the NGA SDK, keeping one cached controller per
 * instance. load checks the showing, loading and ready states in that order, and only then starts
 * an SDK request guarded by an 8-second main-thread timeout that clears the loading flag.
 * onReadyAd or onErrorAd cancel that timeout and report to the load listener. show plays the
 * cached ad; for a reward show, whether the user clicked decides, half a second after close, if
 * the ad listener gets onAdReward or onAdRewardFailed. Each close tears down the controller and
 * immediately starts loading the next ad.
 */
package com.zeus.ads.uc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAdController;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;

public class UCInterstitialAd implements IInterstitialAd {

    private static final String TAG = UCInterstitialAd.class.getName();

    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    private String mAppId; // 广告appid
    private String mPosId; // 插屏广告id

    /**
     * Held weakly so the ad object does not keep the activity alive. Once the activity is
     * collected, load reports an "activity is null" error.
     */
    private WeakReference<Activity> mReference;

    private NGAInsertController mController;

    private IInterstitialAdListener mListener;

    private OnAdLoadListener mLoadListener;

    private String mScene;

    /**
     * Set by each show. It selects the guide toast, fills the isReward analytics field and decides
     * whether a reward result is sent after close.
     */
    private boolean mIsReward;

    /**
     * Stays true after destroyAd clears the controller, which is why isReady also requires a
     * non-null controller.
     */
    private boolean mReady = false;

    private boolean mLoadingAd = false; // 广告是否是加载状态

    private boolean mOnReward = false; // 是否获得奖励

    private boolean mShowing = false; // 广告是否是展现状态

    /**
     * Message code for the load timeout that load posts.
     */
    private static final int LOADING_TIMEOUT = 1;

    private Handler mHandler;

    public UCInterstitialAd(Activity activity, String appId, String interstitialPosId) {
        this.mAppId = appId;
        this.mPosId = interstitialPosId;
        this.mReference = new WeakReference<>(activity);

        // Bound to the main looper, so the timeout runs on the UI thread whichever thread built
        // this object.
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    // Only the loading flag is cleared, so a later load can retry. The load
                    // listener is not told, and a late SDK callback still reports as usual.
                    mLoadingAd = false;
                }
            }
        };
    }

    @Override
    public void setAdListener(IInterstitialAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        this.mScene = scene;
    }

    @Override
    public boolean isReady() {
        if (mController != null && mReady) {
           LogUtils.d(TAG, "uc interstitial ad isReady:true");
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // The listener is stored even when the call is rejected below, so callbacks from an
        // earlier pending load report to this newest listener.
        this.mLoadListener = listener;
        if (mReference == null || mReference.get() == null) {
            if (mLoadListener != null) {
                mLoadListener.onAdError(-1, "activity is null");
            }
            return;
        }
        if (mShowing) {
            // 广告已经展示在前台
            LogUtils.w(TAG, "[uc interstitial ad is showing] ");
            if (listener != null) {
                listener.onAdError(-1, "uc interstitial ad is showing");
            }
        } else if (mLoadingAd) {
            // 广告处于加载状态
            LogUtils.w(TAG, "[uc interstitial ad is loading] ");
            if (listener != null) {
                listener.onAdError(-1, "uc interstitial ad is loading");
            }
        } else if (isReady()) {
            // 广告已经缓存好
            if (listener != null) {
                // Reached only when a controller is already cached and ready; no new SDK request
                // is made.
                listener.onAdLoaded();
            }
        } else {
            LogUtils.d(TAG, "[uc ad current interstitial id] " + mPosId);
            mLoadingAd = true;
            if (mHandler != null) {
                // If neither a ready nor an error callback arrives within 8000 ms, the handler
                // clears mLoadingAd.
                mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000L);
            }

            // 创建配置
            NGAInsertProperties properties;
            properties = new NGAInsertProperties(mReference.get(), mAppId,  mPosId, null);
            properties.setListener(mAdListener);
            NGASDK ngasdk = NGASDKFactory.getNGASDK();
            ngasdk.loadAd(properties);
        }
    }

    @Override
    public void show(final Activity activity, String scene, boolean isReward) {
        this.mScene = scene;
        this.mIsReward = isReward;
        if (isReady()) {
            // The reward flag is reset before showing, so only a click during this show counts
            // toward the reward.
            mOnReward = false;
            LogUtils.d(TAG, "[to show uc interstitial ad] ");

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "call_show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.INTERSTITIAL;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
            if (mController != null) {
                mOnReward = false;
                // 展示广告
                mController.showAd();
            }

        } else if (mListener != null) {
            // "Not ready" covers both the case where no load has run yet and a closed ad whose
            // controller was cleared.
            mListener.onAdError(-1, "interstitial ad is not ready,please load ad first!");
        }
    }

    private NGAInsertListener mAdListener = new NGAInsertListener() {
        @Override
        public void onRequestAd() {
            LogUtils.d(TAG, "uc interstitial ad onRequestAd");
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.INTERSTITIAL;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onErrorAd(int code, String msg) {
            LogUtils.d(TAG, "uc interstitial ad onErrorAd : code = " + code + "; msg = " + msg);
            // Removing all handler messages also drops the pending timeout, so a stale timeout
            // cannot clear the flag of a later load.
            mLoadingAd = false;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }

            if (mLoadListener != null) {
                mLoadListener.onAdError(code, msg);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad_failed";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.INTERSTITIAL;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            adsEventInfo.msg = msg;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            LogUtils.d(TAG, "uc interstitial ad onReadyAd");
            mLoadingAd = false;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }

            mController = (NGAInsertController) controller;
            if (mController != null) {
                // Ready before the listener hears it, so a show from the listener finds the ad.
                mReady = true;
                if (mLoadListener != null) {
                    mLoadListener.onAdLoaded();
                }
            } else {
                if (mLoadListener != null) {
                    // A null controller is reported to the load listener as an error with code -1.
                    mLoadListener.onAdError(-1, "uc return controller is null");
                }
                mReady = false;
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad_success";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.INTERSTITIAL;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onShowAd() {
            LogUtils.d(TAG, "[uc interstitial ad onInterstitialAdShow] ");
            mShowing = true;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.UC_AD, mScene);
            }

            // The guide toast appears only for reward shows, and only when the stored adguide flag
            // is true.
            if (mIsReward && ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.INTERSTITIAL;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.isReward = mIsReward;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onClickAd() {
            LogUtils.d(TAG, "uc interstitial ad onClickAd");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.UC_AD, mScene);
            }
            // A click is what earns the reward; the flag is read when the ad closes.
            mOnReward = true;
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "click_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.INTERSTITIAL;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onCloseAd() {
            LogUtils.d(TAG, "uc interstitial ad onCloseAd");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.UC_AD, mScene);
            }
            // mShowing is cleared and the controller destroyed before load(null) below. Otherwise
            // load would refuse the request as showing, or report the old ad as ready.
            mShowing = false;
            destroyAd();

            // 延迟0.5s回调奖励广告用户是否获得奖励
            final boolean isReward = mIsReward;
            final boolean onReward = mOnReward;
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Both flags are taken at the close, so a show() in the 500 ms window does
                    // not change which result is sent.
                    if (isReward) {
                        // Example: a reward show that was clicked has isReward and onReward both
                        // true, so onAdReward runs 500 ms after close. With no click,
                        // onAdRewardFailed runs instead.
                        if (onReward) { // 已经获得奖励了
                            if (mListener != null) {
                                mListener.onAdReward();
                            }
                        } else { // 没有获得奖励
                            if (mListener != null) {
                                mListener.onAdRewardFailed();
                            }
                        }
                        // Resets the live reward flag once the result has been sent.
                        mOnReward = false;
                    }
                }
            }, 500L);

            // 加载下一个广告
            load(null);
        }
    };

    @Override
    public void destroy() {
        // Clears the controller and the ready flag, so isReady returns false until a new load
        // succeeds.
        destroyAd();
        mReady = false;
    }

    /**
     * Public, and it also runs on every close. It leaves mReady untouched; isReady still returns
     * false because the controller is null.
     */
    public void destroyAd() {
        if (mController != null) {
            mController.cancelAd();
            mController.closeAd();
            mController = null;
        }
    }
}
