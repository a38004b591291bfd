/*
 * Reports the outcome of a redeem-code request. The server's message becomes the success value
 * when success is true, and otherwise the error text under code 1102. Parse errors and a null body
 * use the same 1102 code, so callers tell them apart only by the text; transport failures from
 * onFailed keep their own code.
 */
package com.zeus.core.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

final class RedeemCodeCallback implements RequestCallback {

    final RequestCallback callback;

    RedeemCodeCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                JSONObject json = JSON.parseObject(response);
                Boolean result = json.getBoolean("success");
                String message = json.getString("message");

                // Logged before the callback null check, so the result is recorded even when no
                // one listens.
                LogUtils.i(UserApi.TAG, "[use cd key result] result=" + result + " ," + "msg=" + message);
                if (this.callback != null) {
                    if (result) {
                        this.callback.onSuccess(message);
                    } else {
                        this.callback.onFailed(1102, message);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(UserApi.TAG, "[use cd key exception]" + e.getMessage());
                if (this.callback != null) {
                    this.callback.onFailed(1102, "[use cd key exception]" + e.getMessage());
                }
            }
        } else {
            if (this.callback != null) {
                this.callback.onFailed(1102, "response is null.");
            }
        }
    }

    @Override
    public void onFailed(int code, String error) {
        if (this.callback != null) {
            this.callback.onFailed(code, error);
        }
    }
}
