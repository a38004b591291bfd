package com.zeus.account.impl.login;

import android.widget.Toast;

import com.zeus.account.api.entity.AccountInfo;
import com.zeus.core.impl.base.net.Callback;

/**
 * Answer of an account registration (on the main thread): success closes the dialog and tells
 * the game; a failure is shown and the dialog stays for another try.
 */
final class RegisterResultCallback implements Callback<AccountInfo> {
    final RegisterClickListener owner;
    final String username;
    final String password;

    RegisterResultCallback(RegisterClickListener owner, String username, String password) {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onSuccess(AccountInfo accountInfo) {
        RegisterDialog dialog = owner.dialog;
        dialog.registering = false;
        if (dialog.registerRequest != owner) {
            return;
        }
        dialog.registerRequest = null;
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onAccountRegisterSuccess(accountInfo);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        RegisterDialog dialog = owner.dialog;
        dialog.registering = false;
        Toast.makeText(dialog.getContext(), "注册失败:" + msg, Toast.LENGTH_LONG).show();
    }
}
