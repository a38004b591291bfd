/*
 * Reports the outcome of redeeming a cd key to the wrapped RequestCallback, passing the server
 * message itself as the success value. Every failure uses code 1102, whether it is a server
 * refusal, a null reply or an exception.
 */
package com.zeus.core.impl.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class UseCdKeyCallback implements RequestCallback {
    final RequestCallback callback;

    UseCdKeyCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                JSONObject object = JSON.parseObject(response);
                Boolean result = object.getBoolean("success");
                String msg = object.getString("message");
                LogUtils.i(ServerApi.TAG, "[use cd key result] result=" + result + " ,msg=" + msg);
                if (callback != null) {
                    // Success needs both a true flag and a non-empty message, so a true flag with
                    // no message still fails. If success is absent, unboxing it throws and the
                    // catch below reports 1102.
                    if (result && !TextUtils.isEmpty(msg)) {
                        callback.onSuccess(msg);
                    } else {
                        callback.onFailed(1102, msg);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(ServerApi.TAG, "[use cd key exception]" + e.getMessage());
                if (callback != null) {
                    callback.onFailed(1102, "[use cd key exception]" + e.getMessage());
                }
            }
        } else if (callback != null) {
            callback.onFailed(1102, "response is null.");
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        // Transport errors keep their own code rather than 1102.
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }
}
