/*
 * Reacts to platform event codes. Code 2 posts an interstitial exit task after 500 ms, code 4 only
 * logs, and code 1 tells the registrar's controller that the network is restored so it reloads its
 * config. Any other code is only logged.
 */
package com.zeus.sdk.ad.splash;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.base.AresOnEventListener;

class ForegroundEventListener implements AresOnEventListener {

    final ExitAdRegistrar registrar;

    ForegroundEventListener(ExitAdRegistrar exitAdRegistrar) {
        this.registrar = exitAdRegistrar;
    }

    @Override
    public void onEvent(int errorCode, String s) {
        LogUtils.d(ExitAdRegistrar.TAG, "[pay sdk event] code=" + errorCode + ",msg=" + s);
        if (errorCode == 4) {
            //退出游戏显示广告
            CPDebugLogUtils.d("[game exit, show exit ad] ");
        } else if (errorCode == 2) {
            //退出游戏显示插屏广告
            CPDebugLogUtils.d("[game exit, show interstitial ad] ");
            // The 500 ms delay postpones the task; it receives this listener so it can reach the
            // registrar.
            PluginTools.post(new InterstitialExitTask(this), 500);
        }
        else if (errorCode == 1) {
            LogUtils.d(ExitAdRegistrar.TAG, "[login success,load ad config] ");
            // The controller may be null, in which case the login event only logs.
            if (registrar.configHolder != null) {
                registrar.configHolder.onNetworkRestored();
            }
        }
    }
}
