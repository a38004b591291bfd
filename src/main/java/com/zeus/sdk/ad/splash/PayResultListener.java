/*
 * Turns pay results into the static PayAdManager.canShowAdOnResume flag, which
 * SplashLifecycleListener.onResume reads. Codes 33 (cancel) and 11 (failure), when no package is
 * needed, show a "pay" interstitial and block the splash on resume. Codes 37 and 10 block it too;
 * any other code allows it.
 */
package com.zeus.sdk.ad.splash;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.base.AresPayListener;

class PayResultListener implements AresPayListener {

    final PayAdManager payManager;

    PayResultListener(PayAdManager payAdManager) {
        this.payManager = payAdManager;
    }

    @Override
    public void onResult(int errorCode, String s) {
        LogUtils.d(PayAdManager.TAG, "[pay event] code=" + errorCode + ",msg=" + s);
        // When isNeedPackage() is true, codes 33 and 11 fall through to the next branch; since
        // they are neither 37 nor 10, they set the flag to true.
        if ((errorCode == 33 || errorCode == 11) && !PluginTools.isNeedPackage()) {
            PayAdManager.canShowAdOnResume = false;
            // The text is used only for the two log lines that follow.
            String text = errorCode == 33 ? "cancel pay" :
                    "pay failed";
            LogUtils.d(PayAdManager.TAG, "[" + text + ", show interstitial ad] ");
            CPDebugLogUtils.d("[" + text + ", show interstitial ad] ");
            AresAdSdk.getInstance().showInterstitialAd(AresAdSdk.getInstance().getActivity(),
                    "pay");
        } else if (errorCode != 37 && errorCode != 10) {
            PayAdManager.canShowAdOnResume = true;
        } else {
            PayAdManager.canShowAdOnResume = false;
        }
    }
}
