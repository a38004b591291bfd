package com.zeus.account.impl.login;

import android.widget.Toast;

import com.zeus.account.api.entity.AccountInfo;
import com.zeus.core.impl.base.net.Callback;

/**
 * Answer of an account login (on the main thread): success closes the dialog and tells the game;
 * a failure is shown and the dialog stays for another try.
 */
final class LoginResultCallback implements Callback<AccountInfo> {
    final LoginClickListener owner;
    final String username;
    final String password;

    LoginResultCallback(LoginClickListener owner, String username, String password) {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onSuccess(AccountInfo accountInfo) {
        LoginDialog dialog = owner.dialog;
        dialog.loggingIn = false;
        if (dialog.loginRequest != owner) {
            return;
        }
        dialog.loginRequest = null;
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onAccountLoginSuccess(accountInfo);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LoginDialog dialog = owner.dialog;
        dialog.loggingIn = false;
        Toast.makeText(dialog.getContext(), "登录失败:" + msg, Toast.LENGTH_LONG).show();
    }
}
