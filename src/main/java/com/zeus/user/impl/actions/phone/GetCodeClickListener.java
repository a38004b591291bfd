/*
 * Requests an SMS code after the same phone and network checks that login uses. The code button is
 * disabled and a sixty-second countdown starts before the request goes out, and SendCodeCallback
 * receives the result.
 */
package com.zeus.user.impl.actions.phone;

import android.text.TextUtils;
import android.view.View;

import com.zeus.core.impl.module.checksum.Checksums;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.ToastUtils;

import java.util.regex.Pattern;

/**
 * get code click listener
 *
 */
class GetCodeClickListener implements View.OnClickListener {

    final PhoneLoginDialog dialog;

    GetCodeClickListener(PhoneLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String phoneNumber = dialog.phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast("请填写手机号码");
            return;
        }
        if (!Pattern.compile("[0-9]+").matcher(phoneNumber).matches() || phoneNumber.length() != 11) {
            ToastUtils.showToast("手机号码不正确");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(dialog.mContext)) {
            ToastUtils.showToast("网络异常，请检查网络连接");
            return;
        }
        dialog.codeButton.setBackgroundResource(dialog.disabledBgRes);
        // The button shows 60s now; startCountdown(59) makes it show 59s a second later, and the
        // handler counts down to 0 before restoring it.
        dialog.codeButton.setText(String.format("%1$ss", 60));
        dialog.codeButton.setEnabled(false);
        dialog.startCountdown(59);
        // The phone number is sent as its checksum.
        ServerApi.requestPhoneCode(Checksums.checksum(phoneNumber), new SendCodeCallback(this));
    }

}
