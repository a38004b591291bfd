/*
 * Wraps a RequestCallback for the real-name certification request, turning the raw server reply
 * into either the reply's data string or a failure code. The JSON body is parsed with fastjson. A
 * code of 1 with non-empty data goes to onSuccess, and every other outcome reaches the wrapped
 * callback's onFailed.
 */
package com.zeus.core.impl.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * 实名认证回调
 */
final class RealNameCertCallback implements RequestCallback {

    /**
     * May be null. Each branch checks it, so results are then dropped.
     */
    final RequestCallback callback;

    RealNameCertCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(ServerApi.TAG, "[real name certification response] " + response);

                JSONObject json = JSON.parseObject(response);

                // getIntValue yields 0 when code is missing, which takes the failure branch with
                // code 0.
                int code = json.getIntValue("code");
                String msg = json.getString("msg");

                if (code == 1) {
                    String data = json.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(-2, "data is null");
                        }
                    }
                } else {
                    if (callback != null) {
                        // Passes the server's own code and msg through, unlike the -2 and -3 cases
                        // built here.
                        callback.onFailed(code, msg);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFailed(-3, "response is null.");
                }
            }
        } catch (Exception e) {
            // Catches parse errors and also anything thrown by the wrapped onSuccess, and reports
            // both as -3.
            LogUtils.e(ServerApi.TAG, "JSONException", e);
            if (callback != null) {
                callback.onFailed(-3, e.getMessage());
            }
        }
    }

    @Override
    public void onFailed(int responseCode, String msg) {
        if (callback != null) {
            callback.onFailed(responseCode, msg);
        }
    }
}
