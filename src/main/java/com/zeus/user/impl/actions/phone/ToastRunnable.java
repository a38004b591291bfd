/*
 * Posted to the main thread by LoginCallback; shows a login-failed toast followed by the server's
 * message.
 */
package com.zeus.user.impl.actions.phone;

import com.zeus.core.impl.utils.ToastUtils;

class ToastRunnable implements Runnable {

    final LoginCallback callback;
    final String message;

    ToastRunnable(LoginCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showToast("登陆失败:" + message);
    }
}
