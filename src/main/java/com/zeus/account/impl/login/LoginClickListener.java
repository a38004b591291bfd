/*
 * Handles the login button of LoginDialog. It reads the username and password fields and checks
 * them in a fixed order, and the first failed check shows a long toast and stops. Only when every
 * check passes does it either end the dialog with a failure to its listener or start
 * AccountManager.login with a LoginResultCallback.
 */
package com.zeus.account.impl.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zeus.account.impl.core.AccountManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.login.LoginManager;
import com.zeus.core.impl.utils.NetworkUtils;

/**
 * 登录监听
 */
class LoginClickListener implements View.OnClickListener {

    final LoginDialog dialog;

    LoginClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String username = dialog.usernameInput.getText().toString();
        String password = dialog.passwordInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(v.getContext(), "请输入账号", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(v.getContext(), "请输入密码", Toast.LENGTH_LONG).show();
        } else {
            int passwordLength = password.length();
            // Both bounds are inclusive and count UTF-16 chars: a 5-char password is rejected, 6
            // and 20 pass, and 21 is rejected.
            if (passwordLength < 6 || passwordLength > 20) {
                Toast.makeText(v.getContext(), "密码长度6~20个字符", Toast.LENGTH_LONG).show();
            } else {
                if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                    Toast.makeText(v.getContext(), "账号登录需要连接网络，请检查网络连接", Toast.LENGTH_LONG).show();
                } else {
                    // When packaging is required but nobody is logged in, no network call is made.
                    // The dialog closes, its pending loginRequest is dropped, and the listener, if
                    // set, gets code 14004.
                    if (ZeusSDK.getInstance().isNeedPackage() && !LoginManager.isLoggedIn()) {
                        dialog.dismiss();
                        dialog.loginRequest = null;
                        if (dialog.listener != null) {
                            dialog.listener.onAccountLoginFailed(14004, "auto auth error");
                        }
                    } else {
                        // The dialog is marked busy before the asynchronous call starts;
                        // LoginResultCallback is given this listener and the entered credentials.
                        dialog.loggingIn = true;
                        AccountManager.login(username, password, new LoginResultCallback(this, username, password));
                    }
                }
            }
        }
    }
}
