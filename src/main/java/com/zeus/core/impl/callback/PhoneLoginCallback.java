/*
 * Parses the reply to a phone login request and, when the success flag is true, hands a Callback a
 * LoginInfo built from the data object. A false or missing flag gives 205 with the server message,
 * and so does a null reply. Any exception during parsing gives 202, and transport failures are
 * forwarded unchanged.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.log.api.LogUtils;

final class PhoneLoginCallback implements RequestCallback {
    final Callback callback;

    PhoneLoginCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                LogUtils.d(ServerApi.TAG, "[phone login response] " + response);
                JSONObject object = JSON.parseObject(response);
                Boolean success = object.getBoolean("success");
                if (success != null && success) {
                    JSONObject data = object.getJSONObject("data");
                    // The result is passed on without a null check, so whatever LoginInfo.parse
                    // returns for an absent data object reaches the caller as a success.
                    LoginInfo result = LoginInfo.parse(data);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    String msg = object.getString("message");
                    LogUtils.e(ServerApi.TAG, "[phone login failed] " + msg);
                    if (callback != null) {
                        callback.onFailed(205, msg);
                    }
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailed(202, e.getMessage());
                }
            }
        } else if (callback != null) {
            callback.onFailed(205, "response is null.");
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        // Network-level errors keep the code chosen by the request layer rather than 205 or 202.
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }
}
