/*
 * Completes a phone login. Success closes the loading and login dialogs and hands the LoginInfo to
 * the dialog's listener, if one is set. Failure closes only the loading dialog and shows the
 * server message through a ToastRunnable posted to the main thread.
 */
package com.zeus.user.impl.actions.phone;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.module.login.entity.LoginInfo;

/**
 * login callback
 *
 */
class LoginCallback implements Callback<LoginInfo> {

    final EnterClickListener listener;

    LoginCallback(EnterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(LoginInfo data) {
        listener.dialog.loadingDialog.dismiss();
        listener.dialog.dismiss();
        if (listener.dialog.loginListener != null) {
            listener.dialog.loginListener.onLoginSuccess(data);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        listener.dialog.loadingDialog.dismiss();
        ZeusSDK.getInstance().runOnMainThread(new ToastRunnable(this, msg));
    }
}
