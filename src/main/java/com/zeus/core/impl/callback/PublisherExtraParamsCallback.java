/*
 * Validates the reply to a publisher extra params request and hands just the data field, as a
 * string, to the wrapped RequestCallback. Code 1 with non-empty data counts as success. Another
 * code passes msg with -2, empty data or a null reply also give -2, and exceptions give -3.
 */
package com.zeus.core.impl.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class PublisherExtraParamsCallback implements RequestCallback {
    final RequestCallback callback;

    PublisherExtraParamsCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(ServerApi.TAG, "[load publisher extra params response] " + response);
                JSONObject responseJson = JSON.parseObject(response);
                // An absent code reads as 0, which is not 1, so such a reply is treated as a
                // failure.
                int code = responseJson.getIntValue("code");
                String msg = responseJson.getString("msg");

                if (code == 1) {
                    //success
                    String data = responseJson.getString("data");
                    // TextUtils.isEmpty covers both a missing data field and an empty string, so
                    // onSuccess never passes null downstream.
                    if(!TextUtils.isEmpty(data)){
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    } else if (callback != null) {
                        callback.onFailed(-2, "data is null");
                    }
                } else if (callback != null) {
                    callback.onFailed(-2, msg);
                }

            } else if (callback != null) {
                callback.onFailed(-2, "response is null.");
            }
        } catch (Exception e) {
            // Exceptions from parsing and from the wrapped callback alike end here and are
            // reported with -3.
            LogUtils.e(ServerApi.TAG, "JSONException", e);
            if (callback != null) {
                callback.onFailed(-3, e.getMessage());
            }
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }
}
