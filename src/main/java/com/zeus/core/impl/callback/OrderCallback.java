/*
 * Unwraps a reply to an order sent to the server: when success is true, the data string goes to
 * the delegate's onSuccess. Otherwise onFailed receives -3 with the reply's message. A null reply
 * reports -2, a parse error -3, and transport failures pass through unchanged.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class OrderCallback implements RequestCallback {
    final com.zeus.core.impl.base.net.RequestCallback delegate;

    OrderCallback(com.zeus.core.impl.base.net.RequestCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String result) {
        // The reply is logged before the null check, so a null reply appears in the log as well.
        LogUtils.d(ServerApi.TAG, "[order to server response] " + result);
        if (result != null) {
            try {
                JSONObject jsonObject = JSON.parseObject(result);

                Boolean success = jsonObject.getBoolean("success");
                // The null test guards the unboxing of an absent flag, which then counts as
                // failure.
                if (success != null && success) {
                    String data = jsonObject.getString("data");
                    if (delegate != null) {
                        delegate.onSuccess(data);
                    }
                } else {
                    if (delegate != null) {
                        delegate.onFailed(-3, jsonObject.getString("message"));
                    }
                }
            } catch (Exception e) {
                if (delegate != null) {
                    delegate.onFailed(-3, e.getMessage());
                }
                LogUtils.e(ServerApi.TAG, "JSONException", e);
            }
        } else {
            if (delegate != null) {
                delegate.onFailed(-2, "response is null.");
            }
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (delegate != null) {
            delegate.onFailed(code, msg);
        }
    }
}
