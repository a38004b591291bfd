/*
 * Shows a splash ad from the NGA SDK inside a container the caller supplies. show() records the
 * activity, container and scene. If the shared flag UCAd.mInit says the SDK is initialized, it
 * loads the ad right away; otherwise it first initializes the SDK with the app id and a debug flag
 * taken from ZeusSDK's test environment, and loads in the success callback. The SDK listener
 * forwards load, error, show, click and close to the ISplashAdListener. Every callback except
 * close and tick also sends an analytics event.
 */
package com.zeus.ads.uc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAWelcomeListener;
import cn.alletia.nga.properties.NGAWelcomeProperties;
import cn.alletia.nga.properties.NGAdController;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class UCSplashAd implements ISplashAd {

	private static final String TAG = UCSplashAd.class.getName();

	private Activity mActivity;
	private String mAppId;
	private String mPosId;
	/**
	 * Replaced on each showUCSplash call; it carries the activity, ids, container and listener for
	 * one request.
	 */
	private NGAWelcomeProperties mProperties;

	private ViewGroup mContainer;
	private ISplashAdListener mListener;
	private String mScene;

	public UCSplashAd( String appId, String posId ) {
		mAppId = appId;
		mPosId = posId;
	}

	/**
	 * Returns without loading and without notifying the listener when the app id is empty, the SDK
	 * is already initialized, or the activity is null.
	 */
	private void initUC( Activity activity ) {
		LogUtils.d( TAG, "uc ad init appid = " + this.mAppId + "; isInit " + UCAd.mInit + "; activity = " + activity );

		if ( TextUtils.isEmpty( mAppId ) || UCAd.mInit || activity == null ) {
			LogUtils.e( TAG, "" );
			return;
		}

		NGASDK sdk = NGASDKFactory.getNGASDK();
		Map<String, Object> args = new HashMap<>();
		args.put( "appId", mAppId );
		// The SDK's debug mode follows ZeusSDK's test-environment setting.
		args.put( "debugMode", ZeusSDK.getInstance().isTestEnv() );
		sdk.init( activity, args, new NGASDK.InitCallback() {
			@Override
			public void success() {
				LogUtils.d( TAG, "uc ad init success." );
				// The flag is set before loading so that later show() calls skip initialization.
				UCAd.mInit = true;
				showUCSplash();
			}

			@Override
			public void fail( Throwable throwable ) {
				LogUtils.e( TAG, "uc ad init fail:" + throwable.getMessage() );
				// Leaves the flag false, so the next show() tries to initialize again.
				UCAd.mInit = false;
				if ( mListener != null ) {
					mListener.onAdError( -1, "uc ad init fail" );
				}
			}
		} );
	}

	@Override
	public void setAdListener( ISplashAdListener listener ) {
		mListener = listener;
	}

	@Override
	public void show( Activity activity, ViewGroup container, int defaultSplashResId, String scene ) {
		mActivity = activity;
		mContainer = container;
		mScene = scene;

		// The fields must be set first, because the init success callback calls showUCSplash(),
		// which reads them.
		if ( UCAd.mInit ) {
			showUCSplash();
		} else {
			initUC( activity );
		}
	}

	public void showUCSplash() {
		// The container is where the SDK places the splash view.
		mProperties = new NGAWelcomeProperties( mActivity, mAppId, mPosId, mContainer );
		mProperties.setListener( mAdListener );
		NGASDK sdk = NGASDKFactory.getNGASDK();
		sdk.loadAd( mProperties );
	}

	@Override
	public void destroy() {
		// Removes the splash view from the container. Clearing the listener means any later SDK
		// callbacks reach no one but still send analytics.
		if ( mContainer != null ) {
			mContainer.removeAllViews();
			mContainer = null;
		}
		mActivity = null;
		mListener = null;
	}

	private NGAWelcomeListener mAdListener = new NGAWelcomeListener() {
		@Override
		public void onRequestAd() {
			LogUtils.d( TAG, "[uc splash ad onRequestAd] " );

			AdsEventInfo adsEventInfo = new AdsEventInfo();
			adsEventInfo.eventName = "sdk_request_ad";
			adsEventInfo.scene = mScene;
			adsEventInfo.adType = AdType.SPLASH;
			adsEventInfo.adPlat = AdPlatform.UC_AD;
			adsEventInfo.adPosId = mPosId;
			ZeusAdsAnalytics.adEvent( adsEventInfo );
		}

		@Override
		public <T extends NGAdController> void onReadyAd( T t ) {
			LogUtils.d( TAG, "[uc splash ad onAdLoaded] " );
			// The controller argument is ignored; the splash is already bound to the container.
			if ( mListener != null ) {
				mListener.onAdLoaded();
			}

			AdsEventInfo adsEventInfo = new AdsEventInfo();
			adsEventInfo.eventName = "sdk_request_ad_success";
			adsEventInfo.scene = mScene;
			adsEventInfo.adType = AdType.SPLASH;
			adsEventInfo.adPlat = AdPlatform.UC_AD;
			adsEventInfo.adPosId = mPosId;
			ZeusAdsAnalytics.adEvent( adsEventInfo );
		}

		@Override
		public void onErrorAd( int errCode, String msg ) {
			LogUtils.e( TAG, "[uc splash ad onErrorAd] code = " + errCode + "; msg = " + msg );
			if ( mListener != null ) {
				mListener.onAdError( errCode, msg );
			}

			AdsEventInfo adsEventInfo = new AdsEventInfo();
			adsEventInfo.eventName = "sdk_request_ad_failed";
			adsEventInfo.scene = mScene;
			adsEventInfo.adType = AdType.SPLASH;
			adsEventInfo.adPlat = AdPlatform.UC_AD;
			adsEventInfo.adPosId = mPosId;
			adsEventInfo.msg = msg;
			ZeusAdsAnalytics.adEvent( adsEventInfo );
		}

		@Override
		public void onShowAd() {
			LogUtils.d( TAG, "uc splash ad onAdshow" );
			if ( mListener != null ) {
				mListener.onAdShow( AdPlatform.UC_AD, mScene );
			}
			AdsEventInfo adsEventInfo = new AdsEventInfo();
			adsEventInfo.eventName = "show_ad";
			adsEventInfo.scene = mScene;
			adsEventInfo.adType = AdType.SPLASH;
			adsEventInfo.adPlat = AdPlatform.UC_AD;
			adsEventInfo.adPosId = mPosId;
			ZeusAdsAnalytics.adEvent( adsEventInfo );
		}

		@Override
		public void onClickAd() {
			LogUtils.d( TAG, "uc splash ad onClickAd" );
			if ( mListener != null ) {
				mListener.onAdClick( AdPlatform.UC_AD, mScene );
			}
			AdsEventInfo adsEventInfo = new AdsEventInfo();
			adsEventInfo.eventName = "click_ad";
			adsEventInfo.scene = mScene;
			adsEventInfo.adType = AdType.SPLASH;
			adsEventInfo.adPlat = AdPlatform.UC_AD;
			adsEventInfo.adPosId = mPosId;
			ZeusAdsAnalytics.adEvent( adsEventInfo );
		}

		@Override
		public void onCloseAd() {
			LogUtils.d( TAG, "[uc splash ad onCloseAd] " );
			// A close is forwarded to the listener but sends no analytics event.
			if ( mListener != null ) {
				mListener.onAdClose( AdPlatform.UC_AD, mScene );
			}
		}

		@Override
		public void onTimeTickAd( long tick ) {
			// Countdown ticks are only logged.
			LogUtils.d( TAG, "[onTimeTickAd] " + tick );
		}
	};
}
