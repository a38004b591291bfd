/*
 * Loads and shows one splash ad from the TT ad SDK in a container the caller supplies, with a
 * local skip label that counts down over it. The constructor inflates the splash layout into that
 * container, posts a 2000 ms local timeout to TimeoutHandler and calls loadSplashAd. The SDK's
 * error, timeout and load callbacks race that local timeout, and the volatile mHasLoaded flag lets
 * only the first of them report an outcome. After a load, the same handler updates the skip label
 * once a second until closeSplashAd reports the close. Request, error, click, show and close go to
 * ChannelCallbackHelper; request, ready, click and show also go to ChannelAdAnalytics.
 */
package com.zeus.sdk.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

import java.lang.ref.WeakReference;

public class TTSplashAd {

    private static final String TAG = TTSplashAd.class.getName();

    // 开屏广告加载超时时间
    private static final int AD_TIME_OUT = 2000;
    /**
     * What of the one-shot local load timeout, posted AD_TIME_OUT ms after construction; if it
     * arrives before any SDK outcome, the handler reports the failure itself.
     */
    private static final int MSG_GO_MAIN = 1;

    /**
     * What of each countdown tick; the message's obj carries the number to show on the skip label.
     */
    private static final int COUNT_DOWN = 101;
    /**
     * Delay between countdown ticks, in milliseconds.
     */
    private static final long INTERVAL_TIME = 1000;

    /**
     * Skip-label format; %1$s is replaced by the remaining count, so a count of 3 gives "3 | 跳过".
     */
    private static final String SKIP_TEXT = "%1$s | 跳过";

    private TTAdNative mTTAdNative;
    private String mPosId;
    private ISplashAdListener mListener;
    private String mEventType;
    private ViewGroup mContainer;
    private Handler mHandler;
    /**
     * Starting value of the countdown; it is post-decremented once when the ad loads, so 5 is read
     * only for the first label and the first tick.
     */
    private int mCountDownMax = 5;
    private TextView mSplashAdSkip;
    /**
     * Set by the first closeSplashAd call; after that, queued countdown ticks are ignored and
     * further closes do nothing.
     */
    private boolean mSkip;
    /**
     * Makes sure only one of error, SDK timeout, local timeout or load decides this instance's
     * outcome.
     */
    private volatile boolean mHasLoaded;
    /**
     * Screen size in pixels, captured at construction and sent as the accepted image size of the
     * ad request.
     */
    private int mWindowHeight;
    private int mWindowWidth;

    /**
     * Must run on a thread with a Looper, because TimeoutHandler uses the no-argument Handler
     * constructor; the caller's container is emptied and gets the inflated layout, whose inner
     * container and skip label are looked up by resource name in the app's package.
     */
    public TTSplashAd(Activity context, TTAdManager adManager, String posId, ViewGroup container,
                      String eventType, ISplashAdListener listener) {
        mPosId = posId;
        mListener = listener;
        mEventType = eventType;
        mWindowWidth = context.getResources().getDisplayMetrics().widthPixels;
        mWindowHeight = context.getResources().getDisplayMetrics().heightPixels;
        mTTAdNative = adManager.createAdNative(context.getApplicationContext());
        @SuppressLint("InflateParams")
        View contentView = LayoutInflater.from(context).inflate(context.getResources()
                .getIdentifier("ares_tt_layout_splash", "layout", context.getPackageName()), null, false);
        mContainer = contentView.findViewById(context.getResources()
                .getIdentifier("ares_tt_tv_splash_container", "id", context.getPackageName()));
        mSplashAdSkip = contentView.findViewById(context.getResources()
                .getIdentifier("ares_tt_tv_splash_skip", "id", context.getPackageName()));
        // The label starts hidden with the full count and becomes visible only once an ad has
        // loaded.
        mSplashAdSkip.setText(String.format(SKIP_TEXT, String.valueOf(mCountDownMax)));
        mSplashAdSkip.setVisibility(View.GONE);
        mSplashAdSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the label ends the splash early through the same path as the countdown
                // reaching zero.
                closeSplashAd();
            }
        });
        container.removeAllViews();
        container.addView(contentView);
        // Clears the flag so this load's callbacks and timeout are allowed to report.
        mHasLoaded = false;
        // The local timeout is posted before the request starts, so a request that never calls
        // back still ends in onAdFailed("timeout") after 2000 ms.
        mHandler = new TimeoutHandler(mListener, eventType);
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        loadSplashAd();
    }

    /**
     * Cancels the pending timeout and countdown messages and drops the listener, so later SDK
     * callbacks no longer reach the caller; onSplashAdLoad also sees the null container and
     * ignores the ad. Only the inner container is emptied, and the inflated layout stays in the
     * caller's container. A second call is harmless because each field is either null-checked or
     * simply set to null.
     */
    public void destroyAd() {
        mTTAdNative = null;
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mListener = null;
    }

    /**
     * Reports the request, then asks the SDK for a full-screen splash with a 2000 ms SDK-side
     * timeout, the same length as the local one, so either timeout can fire first.
     */
    private void loadSplashAd() {

        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                AdCallbackType.REQUEST_AD, 0,
                "splash ad request.",
                AdType.SPLASH, mEventType, false);

        LogUtils.d(TAG, "[tt ad current splash id] " + mPosId);

        analytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, AdType.SPLASH, mEventType, false, mPosId);

        //创建开屏广告请求参数AdSlot
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mWindowWidth, mWindowHeight)
                .build();

        // Each of the three outcome callbacks checks and sets mHasLoaded and clears the handler's
        // queue. An SDK result that arrives after the local timeout is ignored, and the local
        // timeout cannot fire after an SDK result.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (!mHasLoaded) {
                    mHasLoaded = true;

                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                            AdCallbackType.ERROR_AD, 0,
                            "splash ad error.",
                            AdType.SPLASH, mEventType, false);

                    if (mListener != null) {
                        mListener.onAdFailed("code=" + code + ",msg=" + message);
                    }
                    // Cancels the still-pending local timeout; no countdown has started on this
                    // path.
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }
            }

            @Override
            public void onTimeout() {
                if (!mHasLoaded) {
                    mHasLoaded = true;

                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                            AdCallbackType.ERROR_AD, 0,
                            "splash ad error.",
                            AdType.SPLASH, mEventType, false);

                    if (mListener != null) {
                        mListener.onAdFailed("load splash timeout.");
                    }
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }
            }

            @Override
            public void onSplashAdLoad(com.bytedance.sdk.openadsdk.TTSplashAd ad) {
                // If destroyAd already ran, or an error or timeout has already been reported, the
                // ad is dropped and mHasLoaded is left unchanged.
                if (mContainer == null || mHasLoaded) {
                    return;
                }

                mHasLoaded = true;
                // The queue must be cleared before startCountDown below, otherwise this would also
                // remove the first countdown tick.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                if (ad == null) {
                    return;
                }

                if (mListener != null) {
                    mListener.onAdLoaded();
                }

                analytics(AdChannel.TT_AD, AdCallbackType.READY_AD, AdType.SPLASH, mEventType, false, mPosId);

                //获取SplashView
                View splashView = ad.getSplashView();

                // Replaces whatever the inner container held with the SDK's splash view.
                mContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                mContainer.addView(splashView);

                // The SDK is told not to run its own countdown; the local label and its ticks time
                // the splash instead.
                ad.setNotAllowSdkCountdown();

                mSplashAdSkip.setText(String.format(SKIP_TEXT, String.valueOf(mCountDownMax)));
                mSplashAdSkip.setVisibility(View.VISIBLE);

                // Passes 5 and leaves 4 in the field. The label shows 5 at load and again at the
                // first tick one second later, then 4, 3, 2, 1 and 0 on the following seconds. The
                // tick that shows 0 calls closeSplashAd, about six seconds after the load.
                startCountDown(mCountDownMax--);

                //设置开屏广告interact监听器
                ad.setSplashInteractionListener(new com.bytedance.sdk.openadsdk.TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                                AdCallbackType.CLICK_AD, 0,
                                "splash ad click.",
                                AdType.SPLASH, mEventType, false);

                        analytics(AdChannel.TT_AD, AdCallbackType.CLICK_AD, AdType.SPLASH, mEventType, false, mPosId);

                        if (mListener != null) {
                            mListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                                AdCallbackType.SHOW_AD, 0,
                                "splash ad show.",
                                AdType.SPLASH, mEventType, false);

                        analytics(AdChannel.TT_AD, AdCallbackType.SHOW_AD, AdType.SPLASH, mEventType, false, mPosId);

                        if (mListener != null) {
                            mListener.onAdShow(AdChannel.TT_AD);
                        }
                    }

                    // The SDK-side skip and time-over callbacks report the close straight to the
                    // listener rather than through closeSplashAd.
                    @Override
                    public void onAdSkip() {

                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                                AdCallbackType.CLOSE_AD, 0,
                                "splash ad skip.",
                                AdType.SPLASH, mEventType, false);

                        if (mListener != null) {
                            mListener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {

                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                                AdCallbackType.CLOSE_AD, 0,
                                "splash ad time over.",
                                AdType.SPLASH, mEventType, false);

                        if (mListener != null) {
                            mListener.onAdClose();
                        }
                    }
                });

            }
        }, AD_TIME_OUT);
    }

    /**
     * Posts one COUNT_DOWN tick carrying countDown, INTERVAL_TIME later, and does nothing once
     * destroyAd has nulled the handler; the value is boxed into msg.obj and unboxed in
     * handleMessage.
     */
    private void startCountDown(int countDown) {
        if (mHandler != null) {
            Message message = Message.obtain();
            message.what = COUNT_DOWN;
            message.obj = countDown;
            mHandler.sendMessageDelayed(message, INTERVAL_TIME);
        }
    }

    /**
     * Runs its body at most once per instance, whether it is reached from the skip label or the
     * final tick; it reports the close and removes every queued message, which stops the
     * countdown.
     */
    private void closeSplashAd() {
        if (!mSkip) {
            mSkip = true;

            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                    AdCallbackType.CLOSE_AD, 0,
                    "splash ad close.",
                    AdType.SPLASH, mEventType, false);

            if (mListener != null) {
                mListener.onAdClose();
            }

            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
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

    /**
     * 处理加载超时和跳过按钮倒计时
     */
    public class TimeoutHandler extends Handler {

        /**
         * The listener is held weakly, and the timeout branch skips the callback if the listener
         * has been collected; the outer class's callbacks use mListener directly.
         */
        private WeakReference<ISplashAdListener> mReference;

        /**
         * Copy of the constructor's event type, used in the timeout error report; it hides the
         * outer field of the same name.
         */
        private String mEventType;

        public TimeoutHandler(ISplashAdListener listener, String eventType) {
            this.mReference = new WeakReference<>(listener);
            this.mEventType = eventType;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GO_MAIN:
                    // Reached only if no SDK outcome set mHasLoaded within AD_TIME_OUT; setting
                    // the flag here makes any later SDK error, timeout or load callback do
                    // nothing.
                    if (!mHasLoaded) {

                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                                AdCallbackType.ERROR_AD, 0,
                                "splash ad error.",
                                AdType.SPLASH, mEventType, false);

                        if (mReference != null && mReference.get() != null) {
                            mReference.get().onAdFailed("timeout");
                        }
                        mHasLoaded = true;
                    }
                    break;
                case COUNT_DOWN:
                    // A tick showing 0 closes the splash, and any higher value schedules the next
                    // tick one lower.
                    if (!mSkip) {
                        int countDown = (int) msg.obj;
                        if (mSplashAdSkip != null) {
                            mSplashAdSkip.setText(String.format(SKIP_TEXT, String.valueOf(countDown)));
                        }
                        if (countDown > 0) {
                            startCountDown(--countDown);
                        } else {
                            closeSplashAd();
                        }
                    }
                    break;
            }
        }
    }
}
