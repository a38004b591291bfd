/*
 * Wraps the caller's callback for a server login response. On success it caches the token in
 * LoginRequester and persists the token, login data, login type and the request itself. It also
 * adjusts stored data by login type before forwarding the result, while failures pass through
 * unchanged.
 */
package com.zeus.core.impl.login;

import android.content.Context;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.module.login.entity.LoginAccount;
import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.core.impl.module.login.entity.LoginRequest;
import com.zeus.core.impl.module.login.entity.LoginType;
import com.zeus.log.api.LogUtils;

final class LoginResultCallback implements Callback<LoginInfo> {

    final Context context;
    final LoginRequest request;
    final Callback callback;

    LoginResultCallback(Context context, LoginRequest request, Callback callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginInfo loginInfo) {
        // Updating the in-memory cache keeps LoginRequester.getCachedToken from returning a token
        // from an earlier session.
        LoginRequester.cachedToken = loginInfo.getToken();

        LoginStorage.saveToken(context, loginInfo.getToken());
        LoginStorage.saveLoginData(context, loginInfo.getLoginData());
        LoginStorage.saveLoginType(ZeusSDK.getInstance().getContext(), this.request.getLoginType());

        // Only auto logins look at the stored third-party info; any other login type calls
        // clearCachedLogin instead, before its request is saved below.
        if (request.getLoginType() == LoginType.AUTO) {
            LoginInfo thirdLoginInfo = LoginStorage.getThirdLoginInfo(context);
            if (thirdLoginInfo != null && thirdLoginInfo.getAccount() != null) {
                // For one specific package and channel pair, an auto login takes the user id of
                // the stored third-party account. This has to happen before forwarding, because
                // LoginManager.onLoginSuccess builds the user info from the account id.
                if ("com.yunbu.puppyblast.iapppay".equals(context.getPackageName())
                        && "alipay".equals(ZeusSDK.getInstance().getChannelName())) {
                    // 老数据不兼容
                    LogUtils.d(LoginRequester.TAG, "[compat old third login info] " + thirdLoginInfo.toLogString());
                    Long uid = thirdLoginInfo.getAccount().getUserId();
                    LoginAccount account = loginInfo.getAccount();
                    if (account != null) {
                        account.setUserId(uid);
                    }
                }
            }
        } else {
            LoginStorage.clearCachedLogin(context);
        }

        if (this.request.getLoginType() == LoginType.AUTO) {
            // The saved auto-login request is what LoginRequester.autoLogin reuses the next time.
            LoginStorage.saveAutoLoginRequest(context, this.request);
        } else {
            LoginStorage.saveThirdLoginRequest(context, this.request);
        }

        if (callback != null) {
            callback.onSuccess(loginInfo);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }

}
