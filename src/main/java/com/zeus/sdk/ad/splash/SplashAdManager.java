/*
 * Shows a splash interstitial activity when the app returns to the foreground, limited by a daily
 * count, spacing since the last splash and time since the last stop. The constructor resets the
 * stored daily count whenever the saved date is not today. SplashLifecycleListener and
 * SplashExitTask call showSplashAd, and the listener sets inBackground, lastStopTime and
 * pendingShow. When a condition fails, SplashRetryTask is posted after one second.
 */
package com.zeus.sdk.ad.splash;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.ActivityCallbackHelper;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.activity.SplashInterstitialAdActivity;
import com.zeus.sdk.ad.tool.NetworkTypeUtils;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.SpUtils;

public class SplashAdManager {
    static final String TAG = "com.zeus.sdk.ad.a.a.b.d";
    /**
     * Static, so it is shared across instances: set in onStop and cleared on every onResume.
     */
    public static boolean inBackground;
    /**
     * Starts at 0 before the first stop, which makes the 30-second check pass.
     */
    long lastStopTime;
    /**
     * True while a landscape switch-in show waits for a configuration change or a delayed task.
     */
    boolean pendingShow = false;

    public SplashAdManager() {
        String spDate = SpUtils.getString(AresAdSdk.getInstance().getContext(), "date_of_day");
        String today = NetworkTypeUtils.getToday();
        // An empty stored date, as on first run, also counts as a new day.
        if (TextUtils.isEmpty(spDate) || !spDate.equals(today)) {
            //第二天重置为0
            SpUtils.putInt(AresAdSdk.getInstance().getContext(), "switch_ad_splash_times", 0);
            SpUtils.putString(AresAdSdk.getInstance().getContext(), "date_of_day", today);
        }
    }

    public void registerActivityCallback() {
        ActivityCallbackHelper.getInstance().setActivityCallback(new SplashLifecycleListener(this));
    }

    final void showSplashAd() {
        long currentTime = System.currentTimeMillis();
        int splashCount = SpUtils.getInt(AresAdSdk.getInstance().getContext(),
                "switch_ad_splash_times");
        long splashTime = SpUtils.getLong(AresAdSdk.getInstance().getContext(),
                "show_splash_ad_time");
        Activity activity = AresAdSdk.getInstance().getActivity();
        // All conditions must hold: fewer than 10 splashes today, more than 180 s since the last
        // splash, and more than 30 s since the last stop. Example: a splash at 900,000 ms and now
        // at 1,000,000 ms gives a gap of 100,000, which is not over 180,000, so no splash.
        if (activity != null && AresAdSdk.getInstance().canShowAd(AdType.SPLASH,
                "switchin") && splashCount < 10 && currentTime - splashTime > 180_000 &&
                currentTime - lastStopTime > 30_000) {
            // The time is saved before the activity starts, so even a failed start counts toward
            // the 3-minute spacing.
            SpUtils.putLong(AresAdSdk.getInstance().getContext(), "show_splash_ad_time",
                    currentTime);
            LogUtils.d(TAG, "[switch in, show splash ad] ");
            CPDebugLogUtils.d("[switch in, show splash ad] ");
            Intent intent = new Intent(activity, SplashInterstitialAdActivity.class);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                LogUtils.w(TAG, "[switch in, show splash ad failed] " + e.getMessage());
                CPDebugLogUtils.w("[switch in, show splash ad failed] " + e.getMessage());
            }
        } else {
            // Any failed condition ends here, including a null activity or a count that has
            // reached 10.
            PluginTools.post(new SplashRetryTask(this), 1000);
        }
    }
}
