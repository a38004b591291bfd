/*
 * Implements IZeusPlatform with fixed answers: null, 0 or false for user, channel, environment and
 * switch queries, and empty bodies for the social and UI calls. The only state is the activity
 * passed to init. isInit reports whether that activity is set, and exitGame with an
 * OnGameExitListener finishes it after notifying the listener. getStandardTime is simply the
 * device clock.
 */
package com.zeus.defaultimpl;

import android.app.Activity;

import com.zeus.core.api.base.ContentType;
import com.zeus.core.api.base.IZeusPlatform;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.api.base.OnSensitiveWordsCheckListener;
import com.zeus.core.api.base.OnShowGameExitUI;
import com.zeus.core.api.base.OnZeusInitListener;
import com.zeus.log.api.LogUtils;

/**
 * ZeusPlatform's fallback when no platform implementation is packaged: it keeps the activity,
 * answers "needs the package", and lets exit end the activity; every other job is unavailable.
 */
public class DefaultPlatformImpl implements IZeusPlatform {
    private static final String TAG = DefaultPlatformImpl.class.getName();
    private Activity mActivity;

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getCustomParam() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public boolean isNeedPackage() {
        return true;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public long getUserId() {
        return 0;
    }

    @Override
    public int getZeusSdkVersionCode() {
        // A fixed code that goes with the fixed name below.
        return 40004;
    }

    @Override
    public String getZeusSdkVersionName() {
        return "v4.0.4";
    }

    @Override
    public void gotoMarket(OnRewardCallback callback) {
        LogUtils.w(TAG, "[gotoMarket] no platform implementation");
    }

    @Override
    public boolean joinQQGroup(String key) {
        return false;
    }

    @Override
    public boolean skipQQChat(String number) {
        return false;
    }

    @Override
    public void skipWeiChat(String number) {
    }

    @Override
    public void callPhone(String number) {
    }

    @Override
    public boolean isTestEnv() {
        return false;
    }

    @Override
    public void init(Activity activity) {
        // The one-argument form passes a null listener. Neither init form calls the listener.
        init(activity, null);
    }

    @Override
    public void init(Activity activity, OnZeusInitListener listener) {
        LogUtils.w(TAG, "[init] no platform implementation");
        mActivity = activity;
    }

    @Override
    public boolean isInit() {
        // True after an init with a non-null activity; false before any init or after init(null).
        return mActivity != null;
    }

    @Override
    public void showUserCenter(Activity activity) {
    }

    @Override
    public void exitGame() {
        // The cast picks the OnGameExitListener overload, since a bare null would match both
        // exitGame overloads and not compile.
        exitGame((OnGameExitListener) null);
    }

    @Override
    public void exitGame(OnGameExitListener listener) {
        // The listener hears first, then the activity is finished. With no activity set, only the
        // listener runs.
        if (listener != null) {
            listener.onGameExit();
        }
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void exitGame(OnShowGameExitUI listener) {
        // Only asks the caller to show its own exit UI. No activity is finished on this path.
        if (listener != null) {
            listener.onShowGameExitUI();
        }
    }

    @Override
    public void setExitGameTipsText(String text) {
    }

    @Override
    public void addPermission(String permission) {
    }

    @Override
    public long getStandardTime() {
        return System.currentTimeMillis();
    }

    @Override
    public void sensitiveWordsCheck(String text, ContentType type, OnSensitiveWordsCheckListener listener) {
        // Reports failure at once, on the calling thread, with code -1. A null listener means
        // nothing happens.
        if (listener != null) {
            listener.onFailed(-1, "no platform implementation");
        }
    }

    @Override
    public boolean getSwitchState(String switchName) {
        return false;
    }
}
