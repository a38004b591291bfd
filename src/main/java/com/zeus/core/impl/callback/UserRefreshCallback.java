/*
 * Turns the reply to a token refresh request into a TokenRefreshResult for a Callback. A true
 * success flag with data that TokenRefreshResult.parse accepts yields success. A null parse
 * result, a false or missing flag, or a null reply yields 205. An exception while parsing or in
 * the downstream onSuccess yields 202. Transport failures are forwarded with their own code.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.module.login.entity.TokenRefreshResult;
import com.zeus.log.api.LogUtils;

final class UserRefreshCallback implements RequestCallback {
    final Callback callback;

    UserRefreshCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                LogUtils.d(ServerApi.TAG, "[user refresh response] " + response);
                JSONObject object = JSON.parseObject(response);
                Boolean success = object.getBoolean("success");
                // A missing success field is treated the same as false, and the null check keeps
                // unboxing from throwing.
                if (success != null && success) {
                    JSONObject data = object.getJSONObject("data");
                    TokenRefreshResult result = TokenRefreshResult.parse(data);
                    // A null parse result is the only case here that gets a fixed message rather
                    // than the server's.
                    if (result != null) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } else if (callback != null) {
                        callback.onFailed(205, "data info error");
                    }
                } else {
                    String msg = object.getString("message");
                    LogUtils.e(ServerApi.TAG, "[user refresh failed] " + msg);
                    if (callback != null) {
                        callback.onFailed(205, msg);
                    }
                }
            } catch (Exception e) {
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
