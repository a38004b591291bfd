/*
 * Game-facing platform operations: account and channel queries, SDK version, init state, the exit
 * flow, contact shortcuts, permissions, server time, sensitive-word checks and switch lookups. In
 * ZeusPlatformImpl, getActivity is null until init has been given the game's activity.
 */
package com.zeus.core.api.base;

import android.app.Activity;

/**
 * The platform calls ZeusPlatform forwards to its implementation.
 */
public interface IZeusPlatform {
    String getUserName();

    String getCustomParam();

    Activity getActivity();

    boolean isNeedPackage();

    String getChannelName();

    long getUserId();

    int getZeusSdkVersionCode();

    String getZeusSdkVersionName();

    void gotoMarket(OnRewardCallback callback);

    boolean joinQQGroup(String key);

    boolean skipQQChat(String number);

    void skipWeiChat(String number);

    void callPhone(String number);

    boolean isTestEnv();

    void init(Activity activity);

    void init(Activity activity, OnZeusInitListener listener);

    boolean isInit();

    void showUserCenter(Activity activity);

    void exitGame();

    void exitGame(OnGameExitListener listener);

    /**
     * When the channel has no exit of its own, the game draws its own exit screen through this
     * listener.
     */
    void exitGame(OnShowGameExitUI listener);

    void setExitGameTipsText(String text);

    void addPermission(String permission);

    long getStandardTime();

    void sensitiveWordsCheck(String text, ContentType type, OnSensitiveWordsCheckListener listener);

    boolean getSwitchState(String switchName);
}
