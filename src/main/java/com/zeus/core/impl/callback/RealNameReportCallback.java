/*
 * Wraps a RequestCallback for the real-name report request, reducing the server reply to success
 * or failure with no payload. A code of 1 yields onSuccess with an empty string. Any other code, a
 * null reply or a parse exception yields onFailed.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * 实名信息上报回调
 */
final class RealNameReportCallback implements RequestCallback {

    final RequestCallback callback;

    RealNameReportCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(ServerApi.TAG, "[real name certification report response] " + response);

                JSONObject json = JSON.parseObject(response);

                int code = json.getIntValue("code");
                String msg = json.getString("msg");

                if (code == 1) {
                    if (callback != null) {
                        // Callers get an empty string, so the reply's data is not passed on.
                        callback.onSuccess("");
                    }
                } else {
                    if (callback != null) {
                        // The server's code is replaced by -2, and only msg survives.
                        callback.onFailed(-2, msg);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFailed(-3, "response is null.");
                }
            }
        } catch (Exception e) {
            // Exceptions from the wrapped onSuccess land here too and become -3.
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
