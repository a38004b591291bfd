/*
 * Logs each core login result under LoginManager.TAG and forwards it unchanged to the game's
 * OnLoginListener; with a null listener the result is only logged.
 */
package com.zeus.user.impl.actions.login;

import com.zeus.core.impl.base.net.Callback;
import com.zeus.log.api.LogUtils;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.entity.UserInfo;

/**
 * Hands the core login's result to the game's OnLoginListener.
 */
final class LoginListenerCallback implements Callback<UserInfo> {

    final OnLoginListener listener;

    LoginListenerCallback(OnLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // userInfo is logged through its toString, which omits the token.
        LogUtils.d(LoginManager.TAG, "[login success] " + userInfo);
        if (listener != null) {
            listener.onLoginSuccess(userInfo);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        // The failure code and message pass to the game exactly as received.
        LogUtils.e(LoginManager.TAG, "[login failed] code=" + code + ",msg=" + msg);
        if (listener != null) {
            listener.onLoginFailed(code, msg);
        }
    }
}
