/*
 * Turns the raw reply to a phone code request into a result for a Callback. A true success flag
 * yields an empty success value. A false or missing flag yields code 205 with the server message,
 * and a parse error yields 202. Transport failures pass straight through with their own code.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class PhoneCodeCallback implements RequestCallback {
    final Callback callback;

    PhoneCodeCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                LogUtils.d(ServerApi.TAG, "[get phone code response] " + response);
                JSONObject object = JSON.parseObject(response);
                Boolean success = object.getBoolean("success");
                // A missing flag counts as failure, and the null check keeps the unboxing from
                // throwing.
                if (success != null && success) {
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                } else {
                    String msg = object.getString("message");
                    LogUtils.e(ServerApi.TAG, "[get phone code failed] " + msg);
                    if (callback != null) {
                        callback.onFailed(205, msg);
                    }
                }
            } catch (Exception e) {
                // The try also wraps the downstream onSuccess, so an exception thrown there is
                // reported here as 202 as well.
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
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }
}
