/*
 * Adapts the network Callback of a bind-account login to the public OnLoginListener, forwarding
 * success with the UserInfo and folding any failure into code 303.
 */
package com.zeus.user.impl.actions;

import com.zeus.core.impl.base.net.Callback;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.entity.UserInfo;

class BindAccountCallback implements Callback<UserInfo> {

    final UserManager manager;
    final OnLoginListener listener;

    BindAccountCallback(UserManager manager, OnLoginListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(UserInfo info) {
        if (listener != null) {
            listener.onLoginSuccess(info);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (listener != null) {
            // The channel's code and message survive only inside the text; for example, code 500
            // with msg timeout becomes code=500 ,msg=timeout.
            listener.onLoginFailed(303, "code=" + code + " ,msg=" + msg);
        }
    }

}
