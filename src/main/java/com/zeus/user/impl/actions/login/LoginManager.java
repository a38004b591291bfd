/*
 * Answers a login request from the core login state. When a session with stored login info exists,
 * a UserInfo is built from it and returned at once. Otherwise the core LoginManager starts a
 * login, and its result reaches the caller through LoginListenerCallback.
 */
package com.zeus.user.impl.actions.login;

import android.text.TextUtils;

import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.log.api.LogUtils;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.entity.UserInfo;

/**
 * login manager
 *
 */
public class LoginManager {

    static final String TAG = "com.zeus.user.impl.a.c.d";

    /**
     * login
     */
    public static void login(OnLoginListener onLoginListener) {
        LogUtils.d(TAG, "[call login] " + onLoginListener);
        if (com.zeus.core.impl.login.LoginManager.isLoggedIn() && com.zeus.core.impl.login.LoginManager.getLastLoginInfo() != null) {
            LoginInfo loginInfo = com.zeus.core.impl.login.LoginManager.getLastLoginInfo();
            UserInfo userInfo = new UserInfo();
            String name = loginInfo.getUserName();
            // An empty user name falls back to the nickname.
            userInfo.setUserName(TextUtils.isEmpty(name) ? loginInfo.getNickName() : name);
            if (loginInfo.getChannelAccount() != null) {
                // When a channel account is present, its user id is used instead of the account's
                // own user id.
                userInfo.setUserId(String.valueOf(loginInfo.getChannelAccount().getUserId()));
            } else {
                userInfo.setUserId(String.valueOf(loginInfo.getUserId()));
            }
            userInfo.setToken(loginInfo.getToken());
            // This flag is copied from the core login's third-login state.
            userInfo.setDependableUserId(com.zeus.core.impl.login.LoginManager.isThirdLogin());
            LogUtils.d(TAG, "[return login success] " + userInfo);
            if (onLoginListener != null) {
                onLoginListener.onLoginSuccess(userInfo);
            }
        } else {
            com.zeus.core.impl.login.LoginManager.login(false, new LoginListenerCallback(onLoginListener));
        }
    }

}
