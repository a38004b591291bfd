/*
 * Handles the server's answer to a refresh-token request for a stored third-party login. On
 * success the new token pair is written into that stored login info and reported as a renewed
 * third-party login. On failure "refresh_token_failed" is tracked and a fresh phone or channel
 * login starts instead.
 */
package com.zeus.core.impl.login;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.core.impl.module.login.entity.TokenRefreshResult;
import com.zeus.log.api.LogUtils;

final class RefreshLoginCallback implements Callback<TokenRefreshResult> {

    final LoginInfo loginInfo;
    /**
     * Holds whether phone login is configured, not whether the stored account is a phone account.
     */
    final boolean phoneLogin;
    /**
     * LoginManager's notLoggedIn value, passed on as the channel listener's silent flag.
     */
    final boolean channelFallback;

    RefreshLoginCallback(LoginInfo loginInfo, boolean isPhoneAccount, boolean fromChannel) {
        this.loginInfo = loginInfo;
        this.phoneLogin = isPhoneAccount;
        this.channelFallback = fromChannel;
    }

    @Override
    public void onSuccess(TokenRefreshResult result) {
        loginInfo.setToken(result.getToken());
        loginInfo.setRefreshToken(result.getRefreshToken());
        LogUtils.d(LoginManager.TAG, "[refresh third login success] " + loginInfo.toLogString());
        // The flags (true, true) save the updated info as third-party info and track
        // "refresh_token_success".
        LoginManager.onLoginSuccess(loginInfo, true, true);
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(LoginManager.TAG, "[refresh third login info failed] code=" + code + ",msg=" + msg);
        LoginEvent event = new LoginEvent();
        event.setUserId("");
        event.setEvent("refresh_token_failed");
        AnalyticsManager.getInstance().trackLogin(event);
        // loginInProgress stays set from login(), so the fallback continues the same attempt and
        // the pending callback receives its result.
        if (phoneLogin) {
            LoginManager.startPhoneLogin();
        } else {
            LoginManager.startChannelLogin(channelFallback);
        }
    }

}
