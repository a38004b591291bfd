/*
 * Sits between the public ad calls and the AdManager delegate. Each load, show or has-query first
 * checks network availability through PluginTools and the per-scene rule in canShowAd. It then
 * either answers from the delegate's readiness methods or schedules a small task class that calls
 * the delegate, mostly on the activity's UI thread. The shown task classes read the
 * package-visible delegate field when they run, so after destroy nulls it they do nothing. init
 * stores the context, starts a randomly offset refresh timer and registers a connectivity receiver
 * that posts a delayed cleanup after a reconnect; destroy destroys and drops the delegate, stops
 * the timer and unregisters the receiver.
 */
package com.zeus.sdk.ad.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.channel.AdChannelConfig;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.channel.AdManager;
import com.zeus.sdk.ad.channel.AdSceneConfig;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.plugin.NativeAdStrategyHelper;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 所有广告控制的接入在这里
 */
public class AdController {

    private static final String TAG = "com.zeus.sdk.ad.a.a.C";

    /**
     * Does the actual ad work. destroy sets it to null, so every method here and each shown task
     * class reads it through a null check rather than assuming it exists.
     */
    AdManager delegate = new AdManager();

    /**
     * 1200000=20分钟
     * 定时任务的重复周期
     */
    private static final long TIMER_REPEAT_PERIOD = 20 * 60 * 1000;
    /**
     * startRefresh recreates this after stopRefresh cancels and nulls it, because a cancelled
     * java.util.Timer cannot schedule again and a cancelled TimerTask cannot be rescheduled.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * Stored by init. Registering and unregistering the connectivity receiver both return early
     * while it is null.
     */
    private Context context;
    private ConnectivityReceiver receiver;
    /**
     * Last known network state. It starts true so that the first broadcast seen while online is
     * not treated as a reconnect.
     */
    private boolean connected = true;
    /**
     * Set on a reconnect and cleared when the network drops, so onNetworkRestored fires at most
     * once per reconnect.
     */
    private boolean reconnectPending = false;

    /**
     * Turns connectivity broadcasts into at most one onNetworkRestored call per reconnect.
     * Example: with connected=false and reconnectPending=false, an online broadcast calls
     * onNetworkRestored and sets both flags true. A second online broadcast finds connected
     * already true and does nothing. An offline broadcast clears both flags, which arms the next
     * reconnect.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                boolean available = PluginTools.isNetworkAvailable();
                // Read before connected is overwritten at the end of this method, so it reflects
                // the state left by the previous broadcast.
                boolean wasDisconnected = !connected;

                if (wasDisconnected && available && !reconnectPending) {
                    reconnectPending = true;
                    onNetworkRestored();
                }
                if (!available) {
                    reconnectPending = false;
                }
                connected = available;
            }
        }
    }

    /**
     * 断网恢复后延迟2秒执行
     */
    public void onNetworkRestored() {
        // Posts AdCleanupTask for this controller through PluginTools.post with a 2000 ms delay
        // instead of running it inside the broadcast callback.
        PluginTools.post(new AdCleanupTask(this), 2000L);
    }

    /**
     * 定时任务：随机延迟0~29分钟后启动，之后每隔20分钟执行一次
     */
    private void startRefresh() {
        // Cancelling first keeps only one timer alive across repeated calls. It also leaves both
        // fields null, so the two checks below always create fresh objects.
        stopRefresh();
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new AdFallbackTimerTask(this);
        }
        //不能每次启动的时间都一样
        int refreshTime = new Random().nextInt(30);
        // Example: nextInt(30) returning 7 gives a first run after 7 * 60 * 1000 = 420000 ms, and
        // the task then repeats every 1200000 ms.
        refreshTimer.schedule(refreshTask, refreshTime * 60 * 1000L, TIMER_REPEAT_PERIOD);
    }

    private void stopRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Listens for android.net.conn.CONNECTIVITY_CHANGE on the stored context. Nothing is
     * registered when init was given a null context.
     */
    private void registerNetworkReceiver() {
        if (context == null) {
            return;
        }
        receiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(receiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        if (context == null || receiver == null) {
            return;
        }
        context.unregisterReceiver(receiver);
    }

    /**
     * Order of tear-down: the delegate is destroyed and then dropped, so later calls and queued
     * tasks skip it; then the refresh timer is cancelled and the receiver unregistered. Any
     * exception here is caught and printed, not thrown to the caller.
     */
    public void destroy() {
        try {
            if (null != delegate) {
                delegate.destroy();
            }
            delegate = null;
            stopRefresh();
            unregisterNetworkReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the requested size to both logs, then forwards it to delegate.setNativeSize; after
     * destroy only the logging happens.
     */
    public void setNativeAdSize(int width, int height) {
        LogUtils.d(TAG, "[setNativeAdSize] width=" + width + ",height=" + height);
        CPDebugLogUtils.d("[setNativeAdSize] width=" + width + ",height=" + height);
        if (null != delegate) {
            delegate.setNativeSize(width, height);
        }
    }

    /**
     * Forwards the activity to delegate.onActivityDestroy2; nothing happens once destroy has
     * cleared the delegate.
     */
    public void setActivity(Activity activity) {
        if (null != delegate) {
            delegate.onActivityDestroy2(activity);
        }
    }

    /**
     * Banners have no listener, so an offline network or a scene rejected by canShowAd simply ends
     * the call, and only the offline case is logged. Otherwise AdShowWithTypeTask runs on the
     * activity's UI thread with the gravity and placement.
     */
    public void loadBannerAd(Activity activity, int alignGravity, String placementId) {

        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load banner ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load banner ad failed] network is unavailable.");
            return;
        }

        if (!this.canShowAd(AdType.BANNER, placementId)) {
            return;
        }

        activity.runOnUiThread(new AdShowWithTypeTask(this, activity, alignGravity, placementId));
    }

    /**
     * Offline is reported to the listener through NativeAdNetworkErrorTask on the UI thread. A
     * scene rejection returns with no callback. Otherwise NativeAdShowTask shows the ad into
     * adContainer.
     */
    public void loadNativeAd(Activity activity, ViewGroup adContainer, String placementId, INativeAdListener adListener) {

        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load native ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load native ad failed] network is unavailable.");
            activity.runOnUiThread(new NativeAdNetworkErrorTask(this, adListener));
            return;
        }

        if (!this.canShowAd(AdType.NATIVE, placementId)) {
            return;
        }

        activity.runOnUiThread(new NativeAdShowTask(this, activity, adContainer, placementId, adListener));
    }

    public void loadSplashAd(Activity activity, Class<Activity> cls
            , ViewGroup adContainer, int skipCountdown, String placementId
            , ISplashAdListener adListener) {

        if (!PluginTools.isNetworkAvailable()) {
            activity.runOnUiThread(new SplashAdNetworkErrorTask(this, adListener));
            LogUtils.e(TAG, "[load splash ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load splash ad failed] network is unavailable.");
            return;
        }

        // The error callback needs all three conditions: config not yet loaded, SPLASH rejected
        // and NATIVE rejected for this placement. Example: once the config is loaded, the
        // canShowAd calls are skipped and the load proceeds. If the config is not loaded but
        // NATIVE is allowed, the load proceeds too.
        if (AdChannelConfig.isConfigNotLoaded() && !this.canShowAd(AdType.SPLASH, placementId) && !this.canShowAd(AdType.NATIVE, placementId)) {
            activity.runOnUiThread(new SplashAdErrorTask(this, adListener));
            return;
        }

        activity.runOnUiThread(new SplashAdLoadTask(this, activity, cls, adContainer, skipCountdown, placementId, adListener));
    }

    /**
     * Makes none of the network or scene checks the other loaders make; it hands everything
     * straight to ExitAdLoadTask on the UI thread.
     */
    public void loadExitAd(Activity activity, String placementId, IExitAdListener adListener) {

        activity.runOnUiThread(new ExitAdLoadTask(this, activity, placementId, adListener));
    }

    /**
     * There is no listener here. Offline and scene rejection both just return, and only the
     * offline case logs. The optional view id, template and size values pass unchanged to
     * NativeAdLoadTask.
     */
    public void loadNativeAdWithSize(Activity activity, String placementId,
                                     boolean showImmediately, int mediaViewIdOpt, int templateOpt, int widthOpt, int heightOpt) {

        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load native ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load native ad failed] network is unavailable.");
            return;
        }

        if (!this.canShowAd(AdType.NATIVE, placementId)) {
            return;
        }

        activity.runOnUiThread(new NativeAdLoadTask(this, activity, placementId,
                showImmediately, mediaViewIdOpt, templateOpt, widthOpt, heightOpt));
    }

    /**
     * Both failures notify the listener, but through PluginTools.post rather than the activity.
     * NativeIconAdNetworkErrorTask reports offline, and NativeIconAdServerErrorTask reports a
     * NATIVE_ICON rejection by canShowAd.
     */
    public void loadNativeIconAdWithSize(Activity activity, String placementId,
                                         boolean showImmediately, int mediaViewIdOpt, int templateOpt, int widthOpt, int heightOpt, INativeIconAdListener adListener) {

        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load native icon ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load native icon ad failed] network is unavailable.");
            PluginTools.post(new NativeIconAdNetworkErrorTask(this, adListener));
            return;
        }

        if (!this.canShowAd(AdType.NATIVE_ICON, placementId)) {
            PluginTools.post(new NativeIconAdServerErrorTask(this, adListener));
            return;
        }

        activity.runOnUiThread(new NativeIconAdLoadTask(this, activity, placementId,
                showImmediately, mediaViewIdOpt, templateOpt, widthOpt, heightOpt, adListener));
    }

    /**
     * Applies the same network and NATIVE_ICON gates as loadNativeIconAdWithSize. Its failure
     * notifiers are NativeIconAdNetworkUnavailableTask and NativeIconAdServerErrorNotifyTask, and
     * it passes hasClosed on to NativeIconAdShowTask.
     */
    public void loadNativeIconAd(Activity activity, String placementId, boolean hasClosed, INativeIconAdListener nativeIconAdListener) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load native icon ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load native icon ad failed] network is unavailable.");
            PluginTools.post(new NativeIconAdNetworkUnavailableTask(this, nativeIconAdListener));
            return;
        }

        if (!this.canShowAd(AdType.NATIVE_ICON, placementId)) {
            PluginTools.post(new NativeIconAdServerErrorNotifyTask(this, nativeIconAdListener));
            return;
        }

        activity.runOnUiThread(new NativeIconAdShowTask(this, activity, placementId, hasClosed, nativeIconAdListener));
    }


    /**
     * The context must be stored before registerNetworkReceiver, which returns early without it.
     * startRefresh also cancels any timer left by an earlier init.
     */
    public void init(Context context) {
        this.context = context;
        NativeAdStrategyHelper.init();
        startRefresh();
        registerNetworkReceiver();
    }

    public void handleTouch(MotionEvent event) {
        if (null != delegate) {
            delegate.onTouchEvent(event);
        }
    }

    /**
     * AdTypeSetTask is scheduled only when AresAdSdk currently holds an activity to run it on; the
     * close request is logged either way.
     */
    public void closeAd(AdType adType) {

        if (AresAdSdk.getInstance().getActivity() != null) {
            AresAdSdk.getInstance().getActivity().runOnUiThread(new AdTypeSetTask(this, adType));
        }
        LogUtils.d(TAG, "[call close ad] " + adType);
        CPDebugLogUtils.d("[call close ad] " + adType);
    }

    /**
     * The checks short-circuit in order: network, then the NATIVE scene rule, then ZeusSDK's
     * Hermes flag, then AdChannelSelector. The first false stops the rest from being evaluated.
     */
    public boolean hasExitAd(Activity activity, String placementId) {
        boolean result = PluginTools.isNetworkAvailable()
                && this.canShowAd(AdType.NATIVE, placementId)
                && ZeusSDK.getInstance().isAddHermesAd()
                && AdChannelSelector.shouldShowHermesAd();
        LogUtils.d(TAG, "[hasExitAd] eventType=" + placementId + ",result=" + result);
        CPDebugLogUtils.d("[hasExitAd] eventType=" + placementId + ",result=" + result);
        return result;
    }

    /**
     * True only when the device is online, the INTERSTITIAL scene is allowed, the delegate still
     * exists and it reports an interstitial ready. falseMultimediaOpt is passed through to
     * isInterstitialReady.
     */
    public boolean hasInterstitialAd(Activity activity, String placementId, boolean falseMultimediaOpt) {
        boolean result = PluginTools.isNetworkAvailable()
                && this.canShowAd(AdType.INTERSTITIAL, placementId)
                && delegate != null
                && delegate.isInterstitialReady(activity, placementId, falseMultimediaOpt);

        LogUtils.d(TAG, "[hasInterstitialAd] eventType=" + placementId + ",result=" + result);
        CPDebugLogUtils.d("[hasInterstitialAd] eventType=" + placementId + ",result=" + result);
        return result;
    }


    /**
     * Every scene check in this class goes through here to AdSceneConfig, so per-scene rules are
     * read from one place.
     */
    public boolean canShowAd(AdType adType, String placementId) {
        return AdSceneConfig.canShowAd(adType, placementId);
    }

    /**
     * Only logs and posts NativeAdReloadTask through PluginTools.post; no network or scene check
     * applies.
     */
    public void hideNativeAd() {
        LogUtils.d(TAG, "[hideNativeAd] ");
        CPDebugLogUtils.d("[hideNativeAd] ");
        PluginTools.post(new NativeAdReloadTask(this));
    }

    public void showInterstitialAd(Activity activity, String placementId, boolean falseMultimediaOpt) {

        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load interstitial ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load interstitial ad failed] network is unavailable.");
            return;
        }

        // Refuses a second show while the current INTERSTITIAL callback type is SHOW_AD. This
        // check comes before the scene rule.
        if (AdCallbackType.SHOW_AD.equals(ChannelCallbackHelper.getInstance().getCurrentCallbackType(AdType.INTERSTITIAL))) {
            LogUtils.w(TAG, "[the interstitial is showing! can't show interstitial ad again] " + placementId);
            CPDebugLogUtils.e("[the interstitial is showing! can't show interstitial ad again] " + placementId);
            return;
        }

        if (!this.canShowAd(AdType.INTERSTITIAL, placementId)) {
            return;
        }

        activity.runOnUiThread(new AdSceneTask(this, activity, placementId, falseMultimediaOpt));
    }

    /**
     * Returns delegate.isVideoReady, or false once destroy has cleared the delegate. Unlike
     * hasVideoAd, it checks neither network nor scene.
     */
    public boolean isReady() {
        if (null != delegate) {
            return delegate.isVideoReady();
        } else {
            return false;
        }
    }

    public boolean hasNativeAd(Activity activity, String placementId) {
        boolean result = PluginTools.isNetworkAvailable()
                && this.canShowAd(AdType.NATIVE, placementId)
                && delegate != null
                && delegate.isNativeAdReady(activity, placementId);

        LogUtils.d(TAG, "[hasNativeAd] eventType=" + placementId + ",result=" + result);
        CPDebugLogUtils.d("[hasNativeAd] eventType=" + placementId + ",result=" + result);
        return result;
    }

    /**
     * Picks VIDEO if a reward video is ready. Otherwise it picks INTERSTITIAL if the channel
     * allows an interstitial substitute and one is ready, with falseMultimediaOpt set to true.
     * Otherwise the result is NONE. Example: video not ready, shouldShowInterstitialForVideo true,
     * interstitial ready gives INTERSTITIAL. Both readiness checks run even when the video is
     * ready, so the log can report VIDEO + INTERSTITIAL.
     */
    public AdType checkRewardAd(Activity activity, String placementId) {
        AdType result = AdType.NONE;
        boolean hasRewardVideo = false;
        boolean hasReplaceAd = false;
        if (this.hasVideoAd(activity, placementId)) {
            result = AdType.VIDEO;
            hasRewardVideo = true;
        }
        if (AdChannelSelector.shouldShowInterstitialForVideo() && this.hasInterstitialAd(activity, placementId, true)) {
            if (!hasRewardVideo) {
                result = AdType.INTERSTITIAL;
            }
            hasReplaceAd = true;
        }
        if (hasRewardVideo && hasReplaceAd) {
            LogUtils.d(TAG, "[hasRewardAd] eventType=" + placementId + ",result=" + AdType.VIDEO + " + " + AdType.INTERSTITIAL);
            CPDebugLogUtils.d("[hasRewardAd] eventType=" + placementId + ",result=" + AdType.VIDEO + " + " + AdType.INTERSTITIAL);
            return result;
        }
        if (hasRewardVideo) {
            LogUtils.d(TAG, "[hasRewardAd] eventType=" + placementId + ",result=" + AdType.VIDEO);
            CPDebugLogUtils.d("[hasRewardAd] eventType=" + placementId + ",result=" + AdType.VIDEO);
        } else if (!hasReplaceAd) {
            LogUtils.d(TAG, "[hasRewardAd] eventType=" + placementId + ",result=" + AdType.NONE);
            CPDebugLogUtils.d("[hasRewardAd] eventType=" + placementId + ",result=" + AdType.NONE);
        } else {
            LogUtils.d(TAG, "[hasRewardAd] eventType=" + placementId + ",result=" + AdType.INTERSTITIAL);
            CPDebugLogUtils.d("[hasRewardAd] eventType=" + placementId + ",result=" + AdType.INTERSTITIAL);
        }

        return result;
    }

    /**
     * Only logs and posts AdReloadTask through PluginTools.post, without a network or scene check.
     */
    public void hideNativeIconAd() {
        LogUtils.d(TAG, "[hideNativeIconAd] ");
        CPDebugLogUtils.d("[hideNativeIconAd] ");
        PluginTools.post(new AdReloadTask(this));
    }

    public void showInterstitialVideoAd(Activity activity, String placementId, boolean falseMultimediaOpt) {

        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load interstitial video ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load interstitial video ad failed] network is unavailable.");
            return;
        }

        // Blocks re-entry while the current INTERSTITIAL_VIDEO callback type is SHOW_AD.
        if (AdCallbackType.SHOW_AD.equals(ChannelCallbackHelper.getInstance().getCurrentCallbackType(AdType.INTERSTITIAL_VIDEO))) {
            LogUtils.w(TAG, "[the interstitial is showing! can't show interstitial video ad again] " + placementId);
            CPDebugLogUtils.e("[the interstitial is showing! can't show interstitial video ad again] " + placementId);
            return;
        }

        // Prefers the INTERSTITIAL_VIDEO scene and falls back to a plain interstitial with the
        // same flag. When both scenes are rejected, nothing is shown and nothing is logged.
        if (this.canShowAd(AdType.INTERSTITIAL_VIDEO, placementId)) {
            activity.runOnUiThread(new InterstitialVideoShowTask(this, activity, placementId, falseMultimediaOpt));
        } else if (this.canShowAd(AdType.INTERSTITIAL, placementId)) {
            activity.runOnUiThread(new InterstitialShowTask(this, activity, placementId, falseMultimediaOpt));
        }

    }

    /**
     * hasClose reaches delegate.showVideo as its third argument through VideoShowTask. Offline and
     * scene rejection return without any callback.
     */
    public void loadVideoAd(Activity activity, String placementId, boolean hasClose) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load video ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load video ad failed] network is unavailable.");
            return;
        }

        if (!this.canShowAd(AdType.VIDEO, placementId)) {
            return;
        }

        activity.runOnUiThread(new VideoShowTask(this, activity, placementId, hasClose));
    }

    /**
     * Short-circuits through network, the VIDEO scene rule and the delegate null check before
     * asking delegate.isRewardVideoReady.
     */
    public boolean hasVideoAd(Activity activity, String placementId) {
        boolean result = PluginTools.isNetworkAvailable()
                && this.canShowAd(AdType.VIDEO, placementId)
                && delegate != null
                && delegate.isRewardVideoReady(activity, placementId);

        LogUtils.d(TAG, "[hasVideoAd] eventType=" + placementId + ",result=" + result);
        CPDebugLogUtils.d("[hasVideoAd] eventType=" + placementId + ",result=" + result);
        return result;
    }

    /**
     * Tries options in this order: a ready reward video, then a ready interstitial substitute,
     * then the video if the VIDEO scene is allowed, then an interstitial if INTERSTITIAL is
     * allowed. Example: nothing ready, VIDEO rejected and INTERSTITIAL allowed runs
     * RewardInterstitialFallbackTask. Each of the four paths calls its delegate show method with
     * true as the third argument.
     */
    public void showRewardAd(Activity activity, String placementId) {

        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load reward ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load reward ad failed] network is unavailable.");
            return;
        }

        boolean hasRewardVideo = this.hasVideoAd(activity, placementId);
        boolean hasRewardInter = AdChannelSelector.shouldShowInterstitialForVideo() && this.hasInterstitialAd(activity, placementId, true);

        if (hasRewardVideo) {
            activity.runOnUiThread(new RewardVideoShowTask(this, activity, placementId));
            return;
        }
        if (hasRewardInter) {
            activity.runOnUiThread(new RewardInterstitialShowTask(this, activity, placementId));
            return;
        }
        // Reached only when neither ad reported ready; the fallback tasks try the show anyway if
        // the scene rule permits it.
        if (this.canShowAd(AdType.VIDEO, placementId)) {
            activity.runOnUiThread(new RewardVideoFallbackTask(this, activity, placementId));
        } else if (this.canShowAd(AdType.INTERSTITIAL, placementId)) {
            activity.runOnUiThread(new RewardInterstitialFallbackTask(this, activity, placementId));
        }
    }

}
