package com.zeus.user.impl.actions.phone;

import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

/**
 * The code was sent: the count-down already running goes on.
 */
final class SendCodeSuccessTask implements Runnable {

    final SendCodeCallback callback;

    SendCodeSuccessTask(SendCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LogUtils.d(PhoneLoginDialog.TAG, "[send code success] ");
        ToastUtils.showToast("验证码已发送");
    }
}
