/*
 * Receives the result of the device-based auto login started by LoginManager.startAutoLogin and
 * hands it back to LoginManager as a login that is neither third-party nor a token refresh.
 */
package com.zeus.core.impl.login;

import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.log.api.LogUtils;

final class AutoLoginCallback implements Callback<LoginInfo> {

    @Override
    public void onSuccess(LoginInfo loginInfo) {
        LogUtils.d(LoginManager.TAG, "[auto login success] " + loginInfo.toLogString());
        // Both flags false make LoginManager save this as auto-login info and track
        // "auto_login_success".
        LoginManager.onLoginSuccess(loginInfo, false, false);
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.e(LoginManager.TAG, "[auto login failed] code=" + code + ",msg=" + msg);
        // With both flags false the failure event becomes "auto_login_failed".
        LoginManager.onLoginFailure(code, msg, false, false);
    }

}
