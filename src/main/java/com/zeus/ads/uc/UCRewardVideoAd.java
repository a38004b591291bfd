/*
 * Wraps the NGA SDK's video ad as a rewarded video ad. load() asks the SDK for an ad using the
 * shared listener below, and onReadyAd keeps the returned controller and marks it ready so show()
 * can play it. mLoading blocks overlapping loads; it is cleared on ready, on error, or by an
 * 8-second timeout message on a main-looper handler. A flag set when playback completes decides,
 * 500 ms after close, whether the listener gets onAdReward or onAdRewardFailed; the close then
 * releases the controller and loads the next ad. Most SDK callbacks also send an analytics event
 * tagged with scene, ad type, platform and position id.
 */
package com.zeus.ads.uc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAdController;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

public class UCRewardVideoAd implements IRewardVideoAd {

    private static final String TAG = UCRewardVideoAd.class.getName();

    /**
     * Message code for the load timeout; when handled it only clears mLoading.
     */
    private static final int LOADING_TIMEOUT = 1;

    private static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "观看完整视频获得奖励！";

    private Activity mActivity;
    private String mAppId;
    private String mPosId;

    private NGAVideoController mController;
    /**
     * True from the start of a load until onReadyAd, onErrorAd or the timeout.
     */
    private boolean mLoading = false;
    /**
     * Set by onReadyAd and cleared by onCloseAd and onErrorAd; isReady() also needs mController to
     * be non-null.
     */
    private boolean mReady;
    /**
     * Set by onCompletedAd, cleared before each show and after the reward result is sent, so one
     * close gives exactly one reward outcome.
     */
    private boolean mOnReward;

    private IRewardVideoAdListener mListener;
    /**
     * The listener from the latest load() call; the automatic reload after a close passes null, so
     * that reload notifies no one.
     */
    private OnAdLoadListener mLoadListener;
    private String mScene;
    private Handler mHandler;

    public UCRewardVideoAd(Activity activity, String appId, String posId) {
        mActivity = activity;
        mAppId = appId;
        mPosId = posId;
        // Bound to the main looper, so the timeout runs on the main thread whichever thread built
        // this object.
        mHandler = new Handler( Looper.getMainLooper() ) {
            @Override
            public void handleMessage( @NonNull Message msg ) {
                // Loading took too long; allow a new load request
                if ( msg.what == LOADING_TIMEOUT ) {
                    mLoading = false;
                }
            }
        };
    }

    @Override
    public void setAdListener( IRewardVideoAdListener listener ) {
        mListener = listener;
    }

    @Override
    public void setAdScene( String scene ) {
        mScene = scene;
    }

    @Override
    public boolean isReady() {
        if ( mController != null && this.mReady ) {
            LogUtils.d( TAG, "uc video ad isReady:true" );
            return true;
        }
        return false;
    }

    @Override
    public void load( final OnAdLoadListener listener ) {
        // The listener is stored before the busy check, so if a load is already running, its later
        // onReadyAd goes to this newest caller even though this call gets an error now.
        mLoadListener = listener;
        if ( mActivity != null ) {
            if ( mLoading ) {
                LogUtils.w( TAG, "[uc reward video ad is loading] " + mPosId );
                if ( listener != null ) {
                    listener.onAdError( -1, "uc video ad is loading" );
                }
                return;
            }
            if ( isReady() ) {
                if ( listener != null ) {
                    listener.onAdLoaded();
                }
                return;
            }
            // Example: if neither onReadyAd nor onErrorAd arrives within 8000 ms, the handler
            // clears mLoading so the next load() can run. A late onReadyAd still marks the ad
            // ready.
            mLoading = true;
            if ( mHandler != null ) {
                mHandler.sendEmptyMessageDelayed( LOADING_TIMEOUT, 8000 );
            }

            // The request needs a non-null activity, which is why onCloseAd keeps mActivity across
            // destroyAd().
            NGAVideoProperties properties = new NGAVideoProperties( mActivity, mAppId, mPosId );
            properties.setListener( mAdListener );
            NGASDK sdk = NGASDKFactory.getNGASDK();
            sdk.loadAd( properties );
        } else {
            if ( listener != null ) {
                listener.onAdError( -1, "activity is null" );
            }
        }
    }

    @Override
    public void show( Activity activity, String scene ) {
        // The scene is stored here so that every later callback for this playback reports it.
        mScene = scene;
        if ( isReady() ) {
            // Reset before playing so that a completion from an earlier playback cannot count for
            // this one.
            mOnReward = false;
            LogUtils.d( TAG, "[to show uc reward video ad] " );

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "call_show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent( adsEventInfo );

            if ( mController != null ) {
                mOnReward = false;
                mController.showAd();
            }
        } else {
            if ( mListener != null ) {
                // A show before the ad is ready reports to the ad listener, not to the load
                // listener.
                mListener.onAdError( -1, "video ad is not ready,please load ad first!" );
            }
        }
    }

    @Override
    public void destroy() {
        // After destroy, mActivity is null, so a later load() only reports "activity is null".
        destroyAd();
        mLoadListener = null;
        mListener = null;
    }

    /**
     * One listener instance serves every load, so all callbacks read and write this object's
     * current fields.
     */
    private NGAVideoListener mAdListener = new NGAVideoListener() {

        @Override
        public void onRequestAd() {
            LogUtils.d( TAG, "uc reward video ad onRequestAd" );
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent( adsEventInfo );
        }

        @Override
        public <T extends NGAdController> void onReadyAd( T t ) {
            LogUtils.d( TAG, "[uc video ad onAdLoad] " );
            if ( mHandler != null ) {
                // Cancels the pending timeout so it cannot fire during a later load and clear that
                // load's mLoading guard.
                mHandler.removeCallbacksAndMessages( null );
            }
            mLoading = false;
            mReady = true;
            // The controller is cast to a video controller; show() and destroyAd() use it.
            mController = (NGAVideoController) t;
            if ( mLoadListener != null ) {
                mLoadListener.onAdLoaded();
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad_success";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent( adsEventInfo );
        }

        @Override
        public void onShowAd() {
            LogUtils.d( TAG, "[topon video ad onVideoStart] " );
            if ( mListener != null ) {
                mListener.onAdShow( AdPlatform.UC_AD, mScene );
                mListener.onVideoPlayStart();
            }

            // The completion tip is shown as a toast only when the stored "adguide" flag is true.
            if ( ZeusStorageManager.getInstance().getBoolean( "adguide" ) ) {
                ToastUtils.showToast( REWARD_SCENE_PLAY_COMPLETE_TIPS );
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent( adsEventInfo );
        }

        @Override
        public void onClickAd() {
            LogUtils.d( TAG, "[uc reward video ad onRewardedVideoAdPlayClicked] " );
            if ( mListener != null ) {
                mListener.onAdClick( AdPlatform.UC_AD, mScene );
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "click_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent( adsEventInfo );
        }

        @Override
        public void onCloseAd() {
            LogUtils.d( TAG, "[uc video ad onAdClose]" );
            if ( mListener != null ) {
                mListener.onAdClose( AdPlatform.UC_AD, mScene );
            }
            // Cleared at once so that a show() during the 500 ms delay and the reload is rejected.
            mReady = false;
            // The outcome is read 500 ms later on the main thread. Example: the video completes,
            // mOnReward becomes true, and onAdReward fires; if the ad is closed early,
            // onAdRewardFailed fires instead.
            ZeusSDK.getInstance().runOnMainThread( new Runnable() {
                @Override
                public void run() {
                    if ( mOnReward ) {
                        if ( mListener != null ) {
                            mListener.onAdReward();
                        }
                    } else {
                        if ( mListener != null ) {
                            mListener.onAdRewardFailed();
                        }
                    }
                    mOnReward = false;
                }
            }, 500 );

            // The controller is released before reloading, so isReady() stays false until a new
            // onReadyAd. The activity is kept for the reload.
            Activity activity = mActivity;
            // destroyAd() nulls mActivity, so it is restored before load(null); otherwise the
            // reload would take the activity-null branch and request nothing.
            destroyAd();
            mActivity = activity;
            load( null );
        }

        @Override
        public void onErrorAd( int code, String msg ) {
            LogUtils.d( TAG, "uc video ad onRewardedVideoAdFailed : code = " + code + "; msg = " + msg );
            if ( mHandler != null ) {
                // Cancels the timeout as onReadyAd does, so a stale message cannot affect the next
                // load.
                mHandler.removeCallbacksAndMessages( null );
            }
            mLoading = false;
            mReady = false;
            // Only the latest load listener hears about the failure; the ad listener is not
            // called.
            if ( mLoadListener != null ) {
                mLoadListener.onAdError( code, msg );
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad_failed";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            adsEventInfo.msg = msg;
            ZeusAdsAnalytics.adEvent( adsEventInfo );
        }

        @Override
        public void onCompletedAd() {
            LogUtils.d( TAG, "[uc video ad onVideoCompletion] " );
            if ( mListener != null ) {
                mListener.onVideoPlayFinish();
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "play_finish";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.UC_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent( adsEventInfo );
            // Read by the delayed task in onCloseAd to choose the reward outcome.
            mOnReward = true;
        }
    };

    /**
     * Leaves mReady unchanged, but isReady() still returns false afterwards because mController is
     * null.
     */
    public void destroyAd() {
        if ( mController != null ) {
            mController.destroyAd();
            mController = null;
        }
        mActivity = null;
    }
}
