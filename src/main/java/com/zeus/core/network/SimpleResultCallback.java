/*
 * Reduces a JSON reply to its success flag and message for the wrapped RequestCallback. A true
 * flag sends message to onSuccess, and a false or missing flag sends it to onFailed with -2;
 * UserApi.confirmGiftBag uses it.
 */
package com.zeus.core.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

/**
 * @Description: 简单解析
 */
final class SimpleResultCallback implements RequestCallback {

    final RequestCallback callback;

    SimpleResultCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                JSONObject json = JSON.parseObject(response);
                Boolean result = json.getBoolean("success");
                String message = json.getString("message");
                // A missing success key gives null, which the null check treats as failure instead
                // of unboxing it.
                if (result != null && result) {
                    if (callback != null) {
                        callback.onSuccess(message);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(-2, message);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFailed(-2, "response is null.");
                }
            }
        } catch (Exception e) {
            // Text that is not a JSON object ends here with -1 and a fixed message; the exception
            // itself is only logged.
            LogUtils.e(UserApi.TAG, "JSONException", e);
            if (callback != null) {
                callback.onFailed(-1, "data error.");
            }
        }
    }

    @Override
    public void onFailed(int code, String error) {
        if (callback != null) {
            callback.onFailed(code, error);
        }
    }
}
