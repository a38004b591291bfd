/*
 * Interprets a reply that carries a success flag and a message. When the flag is true, the message
 * itself, not a data field, is handed to the delegate's onSuccess. A false or missing flag and a
 * null reply report -2, a parse error reports -1, and transport failures pass through unchanged.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class ResponseMessageCallback implements RequestCallback {
    final com.zeus.core.impl.base.net.RequestCallback delegate;

    ResponseMessageCallback(com.zeus.core.impl.base.net.RequestCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String result) {
        try {
            if (result != null) {
                JSONObject jsonObject = JSON.parseObject(result);
                Boolean success = jsonObject.getBoolean("success");
                String message = jsonObject.getString("message");
                // The null test guards the unboxing; for example, {"message":"ok"} without a flag
                // ends in onFailed(-2, "ok").
                if (success == null || !success) {
                    if (delegate != null) {
                        delegate.onFailed(-2, message);
                    }
                } else {
                    if (delegate != null) {
                        delegate.onSuccess(message);
                    }
                }
            } else {
                if (delegate != null) {
                    delegate.onFailed(-2, "response is null.");
                }
            }
        } catch (Exception e) {
            LogUtils.e(ServerApi.TAG,"JSONException", e);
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
