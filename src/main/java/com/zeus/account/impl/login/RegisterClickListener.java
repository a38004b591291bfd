/*
 * Handles the register button of RegisterDialog in the same way as login, with an added
 * confirmation field. Checks run in order: username, password, length, confirmation present,
 * confirmation equal, then network. Each failure shows a long toast and stops. Only a fully valid
 * form reaches the package check and then AccountManager.register with a RegisterResultCallback.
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
 * 注册监听
 */
class RegisterClickListener implements View.OnClickListener {

    final RegisterDialog dialog;

    RegisterClickListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String username = dialog.usernameInput.getText().toString();
        String password = dialog.passwordInput.getText().toString();
        String confirmPassword = dialog.confirmInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(v.getContext(), "请输入账号", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(v.getContext(), "请输入密码", Toast.LENGTH_LONG).show();
        } else {
            int passwordLength = password.length();
            // Length is checked before the confirmation, so a 4-char password with a mismatched
            // confirmation reports the length error.
            if (passwordLength < 6 || passwordLength > 20) {
                Toast.makeText(v.getContext(), "密码长度6~20个字符", Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(confirmPassword)) {
                Toast.makeText(v.getContext(), "请再次输入密码", Toast.LENGTH_LONG).show();
            } else if (!password.equals(confirmPassword)) {
                Toast.makeText(v.getContext(), "两次输入的密码不一致", Toast.LENGTH_LONG).show();
            } else {
                if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                    Toast.makeText(v.getContext(), "账号注册需要连接网络，请检查网络连接", Toast.LENGTH_LONG).show();
                } else {
                    // When packaging is required but nobody is logged in, the dialog is dismissed
                    // and registerRequest is cleared. The listener, if set, gets code 14002, and
                    // no register call is made.
                    if (ZeusSDK.getInstance().isNeedPackage() && !LoginManager.isLoggedIn()) {
                        dialog.dismiss();
                        dialog.registerRequest = null;
                        if (dialog.listener != null) {
                            dialog.listener.onAccountRegisterFailed(14002, "auto auth error");
                        }
                    } else {
                        // Set before the asynchronous register starts; RegisterResultCallback
                        // receives this listener plus the username and password.
                        dialog.registering = true;
                        AccountManager.register(username, password, new RegisterResultCallback(this, username, password));
                    }
                }
            }
        }
    }
}
