package com.zeus.user.impl.actions.phone;

import android.os.Message;

import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

/**
 * The code could not be sent: the count-down stops at once, so "get code" can be pressed again.
 */
final class SendCodeFailedTask implements Runnable {

    final SendCodeCallback callback;

    SendCodeFailedTask(SendCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LogUtils.e(PhoneLoginDialog.TAG, "[send code failed] ");
        PhoneLoginDialog dialog = callback.owner.dialog;
        if (dialog.handler != null) {
            dialog.handler.removeCallbacksAndMessages(null);
            // A tick at 0 gives the button its text, background and enabled state back.
            Message message = Message.obtain();
            message.what = 0x65;
            message.obj = 0;
            dialog.handler.sendMessage(message);
        }
        ToastUtils.showToast("验证码发送失败");
    }
}
