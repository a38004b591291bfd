/*
 * Submits a phone login. It checks that the phone and code are filled in, that the phone is eleven
 * digits and that the network is up, and stops with a toast at the first failure. It then builds a
 * JSON body, turns it into a checksum, shows the loading dialog and passes the checksum to
 * ServerApi.phoneLogin. LoginCallback handles the outcome.
 */
package com.zeus.user.impl.actions.phone;

import android.text.TextUtils;
import android.view.View;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.module.checksum.Checksums;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.core.impl.utils.UUIDUtils;
import com.zeus.log.api.LogUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * enter click listener
 *
 */
class EnterClickListener implements View.OnClickListener {

    final PhoneLoginDialog dialog;

    EnterClickListener(PhoneLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String phoneNumber = dialog.phoneEdit.getText().toString();
        String code = dialog.codeEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast("请填写手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请填写短信验证码");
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
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appKey", ZeusSDK.getInstance().getAppKey());
            jsonObject.put("deviceId", UUIDUtils.getUUID(dialog.mContext));
            JSONObject extJsonObject = new JSONObject();
            extJsonObject.put("captcha", code);
            // The dialog's userId is sent too; according to its field note it is non-zero when a
            // phone number is being bound.
            extJsonObject.put("userId", dialog.userId);
            jsonObject.put("extension", extJsonObject);
            jsonObject.put("thirdId", phoneNumber);
            // the request body holds the sms code, so it is not logged
            LogUtils.d(PhoneLoginDialog.TAG, "[phone login] " + phoneNumber);
            String checksum = Checksums.checksum(jsonObject.toString());
            LogUtils.d(PhoneLoginDialog.TAG, "[checksum] " + checksum);
            dialog.loadingDialog.show();
            // Only the checksum string is passed to phoneLogin; LoginCallback later dismisses the
            // loading dialog shown just above.
            ServerApi.phoneLogin(checksum, new LoginCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
