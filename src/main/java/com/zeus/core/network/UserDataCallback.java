/*
 * Unwraps the data object of a JSON reply for a Callback. When success is true the data field goes
 * to onSuccess as a JSONObject; otherwise the server's message goes to onFailed with -2.
 * UserApi.authUser uses it.
 */
package com.zeus.core.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.Callback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

/**
 * @Description: 解析并返回data字段中的内容
 */
final class UserDataCallback implements RequestCallback {

    final Callback callback;

    UserDataCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                JSONObject json = JSON.parseObject(response);
                Boolean result = json.getBoolean("success");
                if (result != null && result) {
                    // A reply with success true but no data key passes null to onSuccess.
                    JSONObject data = json.getJSONObject("data");
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(-2, json.getString("message"));
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFailed(-2, "response is null.");
                }
            }
        } catch (Exception e) {
            // Parse errors use -3 and the exception's own message here, unlike the -1 and fixed
            // text of the other parsers.
            if (callback != null) {
                callback.onFailed(-3, e.getMessage());
            }
            LogUtils.e(UserApi.TAG, "JSONException", e);
        }
    }

    @Override
    public void onFailed(int code, String error) {
        if (callback != null) {
            callback.onFailed(code, error);
        }
    }
}
