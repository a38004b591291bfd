/*
 * Reads a reply keyed by a boolean success flag instead of a numeric code and passes its data
 * string on to the delegate. A missing or false flag, an empty data field and a null reply all end
 * in onFailed with -2, and parse errors end with -1. Nothing is logged except the exception.
 */
package com.zeus.core.impl.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class DataCheckCallback implements RequestCallback {
    final com.zeus.core.impl.base.net.RequestCallback delegate;

    DataCheckCallback(com.zeus.core.impl.base.net.RequestCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String result) {
        try {
            if (result != null) {
                JSONObject jsonObject = JSON.parseObject(result);

                Boolean success = jsonObject.getBoolean("success");
                String message = jsonObject.getString("message");

                // getBoolean gives null when the flag is absent, so the null test comes first to
                // avoid unboxing a null Boolean; an absent flag counts as failure.
                if (success == null || !success) {
                    if (delegate != null) {
                        delegate.onFailed(-2, message);
                    }

                    return;
                }

                // getString renders a nested object as its JSON text, so data is passed on as a
                // string either way.
                String userInfo = jsonObject.getString("data");
                if (TextUtils.isEmpty(userInfo)) {
                    if (delegate != null) {
                        delegate.onFailed(-2, "data is null.");
                    }

                    return;
                }

                if (delegate != null) {
                    delegate.onSuccess(userInfo);
                }
            } else {
                if (delegate != null) {
                    delegate.onFailed(-2, "response is null.");
                }
            }
        } catch (Exception e) {
            LogUtils.e(ServerApi.TAG, "JSONException", e);
            if (delegate != null) {
                delegate.onFailed(-1, "data error.");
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
