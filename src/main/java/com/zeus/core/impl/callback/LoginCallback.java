/*
 * Converts a login reply into a LoginInfo for the wrapped Callback: a true success flag leads to
 * LoginInfo.parse on the data object, and the result goes to onSuccess. A false or missing flag
 * and a null reply report 205. An exception while parsing reports 202, and transport failures go
 * through unchanged.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.log.api.LogUtils;

final class LoginCallback implements RequestCallback {
    final Callback delegate;

    LoginCallback(Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String response) {
        // The null check sits outside the try, so only parsing and LoginInfo.parse are guarded by
        // it.
        if (response != null) {
            try {
                LogUtils.d(ServerApi.TAG,"[login response] " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                Boolean success = jsonObject.getBoolean("success");
                // Testing for null first keeps an absent flag from failing on unboxing; it is
                // reported as 205 with the reply's message.
                if (success == null || !success) {
                    String message = jsonObject.getString("message");
                    LogUtils.e(ServerApi.TAG,"[login failed] " + message);
                    if (delegate != null) {
                        delegate.onFailed(205, message);
                    }
                    return;
                }
                // getJSONObject yields null when data is absent; that null goes to
                // LoginInfo.parse, and any exception it throws is reported as 202.
                JSONObject data = jsonObject.getJSONObject("data");
                LoginInfo info = LoginInfo.parse(data);
                if (delegate != null) {
                    delegate.onSuccess(info);
                }
            } catch (Exception e) {
                if (delegate != null) {
                    delegate.onFailed(202, e.getMessage());
                }
            }
        } else {
            if (delegate != null) {
                delegate.onFailed(205, "response is null.");
            }
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (delegate != null) {
            delegate.onFailed(code, msg);
        }
    }
}
