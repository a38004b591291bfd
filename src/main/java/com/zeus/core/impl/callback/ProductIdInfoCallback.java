/*
 * Checks the reply to a product id info request and forwards only its data field, as a string, to
 * the wrapped RequestCallback. Success needs code equal to 1 and a non-empty data field. Any other
 * code, empty data or a null reply gives -2, and an exception gives -3.
 */
package com.zeus.core.impl.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class ProductIdInfoCallback implements RequestCallback {
    final RequestCallback callback;

    ProductIdInfoCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(ServerApi.TAG, "[load product id info response] " + response);
                JSONObject responseJson = JSON.parseObject(response);
                // getIntValue yields 0 when code is absent, so such a reply falls to the failure
                // branch with msg, which may then be null.
                int code = responseJson.getIntValue("code");
                String msg = responseJson.getString("msg");

                if (code == 1) {
                    //success
                    String data = responseJson.getString("data");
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
            // This catch also covers the wrapped callback's own onSuccess, so an exception thrown
            // there comes back as onFailed with -3.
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
