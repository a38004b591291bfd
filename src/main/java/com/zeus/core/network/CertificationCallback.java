/*
 * Turns the raw reply of a certification request into an age for a Callback. The reply needs a
 * true success flag and a data field whose own JSON has isok true and a non-negative age; only
 * then is the age passed on, and every other outcome goes to onFailed. UserApi.realNameCertify
 * creates one per request and hands it to NetRequest as the RequestCallback.
 */
package com.zeus.core.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.Callback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

final class CertificationCallback implements RequestCallback {

    /**
     * May be null; every branch checks it first, so a null callback simply discards the result.
     */
    final Callback callback;

    CertificationCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                JSONObject res = JSON.parseObject(response);
                Boolean success = res.getBoolean("success");
                String msg = res.getString("message");
                // data is read as text and parsed on its own below, rather than taken as a nested
                // object.
                String data = res.getString("data");
                if (success != null && success) {
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject json = JSON.parseObject(data);
                        // In fastjson, missing keys read as false and 0 here, so isok true with no
                        // age still passes with age 0. Example: {"isok":true,"age":17} reports 17,
                        // while {"isok":true,"age":-1} reports "certification failed".
                        boolean isOk = json.getBooleanValue("isok");
                        int age = json.getIntValue("age");
                        if (isOk && age >= 0) {
                            if (callback != null) {
                                callback.onSuccess(age);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(-2, "certification failed");
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(-2, "data is null");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(-2, msg);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFailed(-2, "response is null.");
                }
            }
        } catch (Exception e) {
            // Unparseable text, including a data field that is not a JSON object, ends here with
            // code -1, while server-side rejections use -2.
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
