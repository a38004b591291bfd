/*
 * Shows a GDT native express ad inside a dialog as an interstitial, with an optional reward for
 * clicking it. The constructor builds the dialog's view tree and the ad loader. loadAd either
 * requests one ad or, once an ad is loaded and ready and a show is wanted, moves it into the
 * container and opens the dialog. Ad callbacks move the object between loaded, shown and closed
 * states through the flags mReady, mShowing and mCache. hideNativeAd tears the display down,
 * reports close and reward failure, and schedules a background reload. Every stage is also
 * reported to ChannelCallbackHelper and ChannelAdAnalytics.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.DimensUtils;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class YSDKNativeInterstitialAd implements DialogInterface.OnDismissListener {
    private static final String TAG = YSDKNativeInterstitialAd.class.getName();
    /**
     * Text of the toast shown on exposure of a rewarded show when the guide switch is on.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    /**
     * Set to null by destroyAd, after which loadAd does nothing.
     */
    private NativeExpressAD mNativeExpressAD;
    private String mAppId;
    private String mPosId;

    private ImageView mImageView;
    private FrameLayout mContainer;
    private AdDialog mAdDialog;
    private WeakReference<Activity> mWeakReference;
    /**
     * The ad view now in the dialog; it is destroyed when replaced or hidden.
     */
    private NativeExpressADView mNativeExpressADView;
    /**
     * A loaded ad that has not been shown yet; loadAd moves it to mNativeExpressADView and clears
     * this field.
     */
    private NativeExpressADView mNativeExpressADViewTemp;

    private boolean mShowing;
    /**
     * True means loads only fill the cache. False means a show is pending, and the next successful
     * load displays the ad at once.
     */
    private boolean mCache = true;
    /**
     * True from a successful load until the ad is shown, exposed or clicked; hasNativeAd and
     * loadAd use it to tell whether the cached view can still be displayed.
     */
    private boolean mReady = false;
    /**
     * mShowTips and mOnReward keep the guide toast and the reward (or reward-failed) callback to
     * once per dialog show; loadAd clears both just before opening the dialog.
     */
    private boolean mShowTips = false;
    private boolean mOnReward = false;
    private boolean mIsVideo = false;

    private String mEventType;
    private boolean mIsReward;

    /**
     * Builds a FrameLayout holding the ad container plus a hidden 20dp close button at the right
     * edge. It puts that layout into the dialog and then creates the loader. No ad is requested
     * here.
     */
    public YSDKNativeInterstitialAd(Activity context, String appId, String nativePosId) {
        mWeakReference = new WeakReference<>(context);
        mAppId = appId;
        mPosId = nativePosId;

        FrameLayout adDialogView = new FrameLayout(context);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(DimensUtils.dip2px(PluginTools.getApplication(), 20.0F), DimensUtils.dip2px(PluginTools.getApplication(), 20.0F));
        imgParams.gravity = Gravity.RIGHT;

        mContainer = new FrameLayout(context);
        adDialogView.addView(mContainer);

        mImageView = new ImageView(context);
        mImageView.setVisibility(View.GONE);
        // The close icon is looked up by name in the host app's drawables at runtime.
        mImageView.setImageResource(context.getResources().getIdentifier("ares_native_close", "drawable", context.getPackageName()));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd();
            }
        });
        adDialogView.addView(mImageView, imgParams);

        initDialog(context, adDialogView);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The ad is three quarters of the screen width, for example 810 px on a 1080 px screen,
        // converted to dip below; the height is left automatic.
        int currentNativeAdWidth = dm.widthPixels * 3 / 4;

        init(context, currentNativeAdWidth);
    }

    /**
     * Wraps the view tree in an AdDialog centred on screen and registers this object as its
     * dismiss listener.
     */
    private void initDialog(Activity context, FrameLayout adDialogView) {
        if (adDialogView != null) {
            mAdDialog = new AdDialog(context);
            FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogParams.gravity = Gravity.CENTER;
            mAdDialog.addContentView(adDialogView, dialogParams);
            mAdDialog.setOnDismissListener(this);
        }
    }

    private void init(Activity context, int currentNativeAdWidth) {
        LogUtils.d(TAG, "[gdt native ad init] ");
        // 加载和渲染固定宽度的广告
        mNativeExpressAD = new NativeExpressAD(context, new ADSize(DimensUtils.px2dip(context, currentNativeAdWidth),
                ADSize.AUTO_HEIGHT), mAppId, mPosId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Resetting mCache abandons a pending show, so a later successful background load
                // only caches the ad instead of popping it up.
                mCache = true;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.ERROR_AD, 1502, "native no ad:code=" + adError.getErrorCode() + ",msg=" + adError.getErrorMsg(), AdType.INTERSTITIAL, mEventType, mIsReward);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList != null) {
                    // A previous unshown ad is destroyed when a different one replaces it, so only
                    // one cached view is kept.
                    if (mNativeExpressADViewTemp != null && mNativeExpressADViewTemp != adList.get(0)) {
                        mNativeExpressADViewTemp.destroy();
                    }
                    mNativeExpressADViewTemp = adList.get(0);
                    if (mNativeExpressADViewTemp != null) {
                        // pattern type 2: video ad
                        if (mNativeExpressADViewTemp.getBoundData().getAdPatternType() == 2) {
                            // The media listener is attached only to video ads; it reopens the
                            // dialog when the video page closes.
                            mNativeExpressADViewTemp.setMediaListener(mMediaListener);
                            mIsVideo = true;
                        } else {
                            mIsVideo = false;
                        }
                        mReady = true;
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.READY_AD, 0, "native ad ready.", AdType.INTERSTITIAL, mEventType, mIsReward);
                        analytics(AdChannel.GDT_AD, AdCallbackType.READY_AD, AdType.NATIVE_INTERSTITIAL, mEventType, false, mPosId);

                        // mCache is false only when show() ran with nothing ready. Tracing it:
                        // show() sets mCache false and requests, this load arrives, and loadAd()
                        // now finds a ready ad and displays it.
                        if (!mCache) {
                            loadAd();
                        }
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                // Exposure consumes the ad: mReady goes false and the close button appears at
                // once, even if the 2-second reveal in loadAd has not fired yet.
                mReady = false;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.SHOW_AD, 0, "native ad show.", AdType.INTERSTITIAL, mEventType, mIsReward);
                analytics(AdChannel.GDT_AD, AdCallbackType.SHOW_AD, AdType.NATIVE_INTERSTITIAL, mEventType, mIsReward, mPosId);
                if (mIsReward && PluginTools.adGuideSwitch() && !mShowTips) {
                    mShowTips = true;
                    ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
                }
                if (mImageView != null) {
                    mImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                mReady = false;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.CLICK_AD, 0, "native ad click.", AdType.INTERSTITIAL, mEventType, mIsReward);
                analytics(AdChannel.GDT_AD, AdCallbackType.CLICK_AD, AdType.NATIVE_INTERSTITIAL, mEventType, mIsReward, mPosId);
                // Clicking is what earns the reward on a rewarded show, and mOnReward keeps it to
                // one ON_REWARD per show. Setting it also stops hideNativeAd from reporting a
                // failed reward later.
                if (mIsReward && !mOnReward) {
                    mOnReward = true;
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.ON_REWARD, 0, "on interstitial ad click reward.", AdType.INTERSTITIAL, mEventType, mIsReward);
                }

                // For a non-video ad the whole show ends 1 s after the click through hideNativeAd.
                // For a video ad the dialog is only dismissed after 600 ms: mShowing and the view
                // stay alive, so onVideoPageClose can show it again.
                if (!mIsVideo) {
                    PluginTools.post(new Runnable() {
                        @Override
                        public void run() {
                            hideNativeAd();
                        }
                    }, 1000);
                } else {
                    PluginTools.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdDialog != null) {
                                if (mAdDialog.isShowing()) {
                                    mAdDialog.dismiss();
                                }
                            }
                        }
                    }, 600);
                }
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // Called along with the close-button path; the mShowing check in hideNativeAd
                // keeps the close report to once.
                hideNativeAd();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
            }
        });
        mNativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI环境下可以自动播放视频
                .setAutoPlayMuted(true)
                .build()); // 所有状态下均静音
    }

    /**
     * Event type and reward flag are read whenever a callback or analytics event fires, so they
     * should be set before show() for that show to be labelled correctly.
     */
    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    private NativeExpressMediaListener mMediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
        }

        // Brings the dialog back after a video ad's landing page closes, since the click handler
        // dismissed it without running hideNativeAd.
        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            if (mAdDialog != null && !mAdDialog.isShowing()) {
                mAdDialog.show();
            }
        }
    };

    /**
     * Reports whether a ready ad can be shown now. When none is ready it posts a background load
     * with cache set, which leaves any pending show in place.
     */
    public boolean hasNativeAd() {
        boolean hasAd = false;
        if (mNativeExpressAD != null && mNativeExpressADViewTemp != null && mReady) {
            hasAd = true;
            LogUtils.d(TAG, "[hasNativeAd] true");
        } else {
            LogUtils.d(TAG, "[hasNativeAd] false");
            PluginTools.post(new Runnable() {
                public void run() {
                    loadAd(true);
                }
            });
        }
        return hasAd;
    }

    /**
     * Show is a load with cache false: it displays a ready ad immediately or requests one and
     * displays it on arrival.
     */
    public void show() {
        loadAd();
    }

    private void loadAd() {
        loadAd(false);
    }

    /**
     * mCache is ANDed, so a cache-only call never cancels a pending show. Only a non-cache call
     * sets it false, and only displaying an ad sets it back to true.
     */
    public void loadAd(boolean cache) {
        mCache = mCache && cache;
        if (mNativeExpressAD != null) {
            try {
                // With no ready ad, the call requests exactly one ad and returns; display happens
                // later from onADLoaded. A ready ad with cache true is left as it is.
                if (mNativeExpressADViewTemp == null || !mReady) {
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.REQUEST_AD, 0, "native ad request.", AdType.INTERSTITIAL, mEventType, mIsReward);
                    LogUtils.d(TAG, "[gdt current app id] " + mAppId);
                    LogUtils.d(TAG, "[gdt current native id] " + mPosId);
                    analytics(AdChannel.GDT_AD, AdCallbackType.REQUEST_AD, AdType.NATIVE_INTERSTITIAL, mEventType, false, mPosId);
                    mNativeExpressAD.loadAD(1);
                } else if (!cache) {
                    mCache = true;
                    if (mContainer != null) {
                        if (mNativeExpressADView != null) {
                            mNativeExpressADView.destroy();
                        }
                        mNativeExpressADView = mNativeExpressADViewTemp;

                        mContainer.removeAllViews();
                        mContainer.setVisibility(View.VISIBLE);
                        // The view is rendered before being added to the freshly emptied
                        // container, so only this ad is shown.
                        mNativeExpressADView.render();
                        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        backParams.gravity = Gravity.CENTER;
                        mContainer.addView(mNativeExpressADView, backParams);
                        mShowing = true;
                        mReady = false;
                        // If the activity is finishing or gone, the ad is still moved into the
                        // container and marked showing, but no dialog opens.
                        if (mAdDialog != null && !mAdDialog.isShowing() && activityIsAlive()) {
                            mShowTips = false;
                            mOnReward = false;
                            mAdDialog.show();
                            // The close button is held back for 2 s after the dialog opens unless
                            // exposure reveals it sooner.
                            PluginTools.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mImageView != null) {
                                        mImageView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 2000);
                        }
                        mNativeExpressADViewTemp = null;
                    } else {
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.ERROR_AD, 1502, "native container is null.", AdType.INTERSTITIAL, mEventType, mIsReward);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.ERROR_AD, 1502, "native ad error," + e.getMessage(), AdType.INTERSTITIAL, mEventType, mIsReward);
            }
        }
    }

    /**
     * The activity is held weakly; it counts as alive only while still referenced and not
     * finishing.
     */
    private boolean activityIsAlive() {
        return mWeakReference != null && mWeakReference.get() != null && !mWeakReference.get().isFinishing();
    }

    /**
     * The view teardown runs on every call. The close report, reward-failure check and reload run
     * only once per show, guarded by mShowing.
     */
    public void hideNativeAd() {
        if (mAdDialog != null && mAdDialog.isShowing()) {
            mAdDialog.dismiss();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
        if (mShowing) {
            mShowing = false;
            mReady = false;
            if (mNativeExpressADView != null) {
                mNativeExpressADView.destroy();
                mNativeExpressADView = null;
            }
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.CLOSE_AD, 0, "native ad close.", AdType.INTERSTITIAL, mEventType, mIsReward);

            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    // Delayed 500 ms so a click reward in progress sets mOnReward first. A
                    // rewarded show closed without a click then gets exactly one ON_REWARD_FAILED.
                    if (mIsReward && !mOnReward) {
                        mOnReward = true;
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.GDT_AD, AdCallbackType.ON_REWARD_FAILED, 0, "on interstitial ad click reward failed.", AdType.INTERSTITIAL, mEventType, mIsReward);
                    }
                }
            }, 500);

            // After 2 s a cache-only load refills the ad so the next show can be instant.
            PluginTools.post(new Runnable() {
                public void run() {
                    loadAd(true);
                }
            }, 2000);
        }
    }

    /**
     * Releases both ad views and the loader before hideNativeAd. If a show was active, the close
     * and reward-failure callbacks still fire, but the queued reload finds no loader and requests
     * nothing.
     */
    public void destroyAd() {
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
            mNativeExpressADView = null;
        }

        if (mNativeExpressADViewTemp != null) {
            mNativeExpressADViewTemp.destroy();
            mNativeExpressADViewTemp = null;
        }

        if (mNativeExpressAD != null) {
            mNativeExpressAD = null;
        }

        hideNativeAd();

        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
            mContainer = null;
        }

        mImageView = null;

        if (mAdDialog != null) {
            mAdDialog.dismiss();
            mAdDialog.cancel();
            mAdDialog = null;
        }

        mShowing = false;

        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }
    }

    /**
     * Left empty, so a dialog dismissed by other means, such as back, does not run hideNativeAd;
     * mShowing stays true until hideNativeAd runs.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Packs the values into one AdAnalyticsInfo per event. The ready and request events pass false
     * for isReward.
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
