/*
 * Forwards the server's answer to a third-party login, which starts after a channel login
 * succeeds, to LoginManager with thirdParty set and renew unset.
 */
package com.zeus.core.impl.login;

import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.log.api.LogUtils;

final class ThirdLoginCallback implements Callback<LoginInfo> {

    @Override
    public void onSuccess(LoginInfo loginInfo) {
        LogUtils.d(LoginManager.TAG, "[third login success] " + loginInfo.toLogString());
        LoginManager.onLoginSuccess(loginInfo, true, false);
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.e(LoginManager.TAG, "[third login failed] code=" + code + ",msg=" + msg);
        // fromChannel is false here, so the failure event is "third_login_failed".
        LoginManager.onLoginFailure(code, msg, true, false);
    }

}
