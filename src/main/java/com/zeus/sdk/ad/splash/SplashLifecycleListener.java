/*
 * Drives the switch-in splash from activity lifecycle events. onStop records the background state
 * and the stop time. onResume checks the pay flag and recent interstitial shows before showing a
 * splash. In landscape with show type 1, it defers the show through pendingShow until a landscape
 * configuration change or a task one second later.
 */
package com.zeus.sdk.ad.splash;

import android.content.res.Configuration;

import com.zeus.sdk.ad.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.AdPreferences;
import com.zeus.sdk.ad.tool.PluginTools;

class SplashLifecycleListener extends ActivityLifecycleAdapter {

    final SplashAdManager splashAdManager;

    SplashLifecycleListener(SplashAdManager splashAdManager) {
        this.splashAdManager = splashAdManager;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any configuration change clears pendingShow, so a change that is not landscape cancels a
        // deferred show before the task runs.
        if (PluginTools.isLandscape() && newConfig.orientation == Configuration
                .ORIENTATION_LANDSCAPE) {
            if (splashAdManager.pendingShow) {
                splashAdManager.showSplashAd();
            }
        }
        splashAdManager.pendingShow = false;
    }

    @Override
    public void onResume() {
        if (SplashAdManager.inBackground && PayAdManager.canShowAdOnResume) {
            // Example: an interstitial shown at T and a resume at T+30,000 ms gives a gap of
            // 30,000, not over 60,000, so no splash. If recentlyShown is false, the timing is not
            // checked.
            if (!InterstitialRecord.recentlyShown || System.currentTimeMillis() -
                    InterstitialRecord.lastShownTime > 60000) {
                //切回时展示开屏广告
                if (!PluginTools.isNeedPackage()) {
                    if (PluginTools.isLandscape() && AdPreferences.getAdShowType() == 1) {
                        splashAdManager.pendingShow = true;
                        PluginTools.post(new SplashExitTask(this), 1000);
                    } else {
                        splashAdManager.showSplashAd();
                    }
                }
            }
        }
        // These are reset on every resume, so the next splash needs a fresh onStop; the pay block
        // lasts for one resume only.
        SplashAdManager.inBackground = false;
        InterstitialRecord.recentlyShown = false;
        PayAdManager.canShowAdOnResume = true;
    }

    @Override
    public void onStop() {
        SplashAdManager.inBackground = true;
        splashAdManager.lastStopTime = System.currentTimeMillis();
        // A stop flagged to be ignored, or a jump to the market, leaves inBackground false, so the
        // following resume shows no splash; lastStopTime is still updated.
        if (ChannelCallbackHelper.ignoreNextStop || PluginTools.isGotoMarket()) {
            SplashAdManager.inBackground = false;
        }
        // The flag covers a single stop only.
        ChannelCallbackHelper.ignoreNextStop = false;
    }
}
