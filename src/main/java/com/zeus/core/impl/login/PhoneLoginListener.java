/*
 * Receives a successful login from the phone login dialog, closes the given activity, records
 * PHONE as the login type and reports the result to LoginManager as a third-party login.
 */
package com.zeus.core.impl.login;

import android.app.Activity;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.core.impl.module.login.entity.LoginType;
import com.zeus.log.api.LogUtils;
import com.zeus.user.impl.actions.phone.PhoneLoginDialog;

final class PhoneLoginListener implements PhoneLoginDialog.LoginListener {

    final Activity activity;

    PhoneLoginListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        Activity act = activity;
        if (act != null) {
            act.finish();
        }
        LogUtils.d(LoginManager.TAG, "[phone login success] " + loginInfo.toLogString());
        // Saving PHONE lets a later login() with phone login configured take the token-refresh
        // route.
        LoginStorage.saveLoginType(ZeusSDK.getInstance().getContext(), LoginType.PHONE);
        // thirdParty true stores this as third-party login info, which showPhoneBindDialog and the
        // refresh route read.
        LoginManager.onLoginSuccess(loginInfo, true, false);
    }

}
