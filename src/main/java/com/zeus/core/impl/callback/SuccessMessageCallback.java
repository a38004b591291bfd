/*
 * Reads a reply with a success flag and a message. A true flag passes the message text to the
 * delegate's onSuccess; a false or missing flag reports -2 with that message. A null reply and a
 * parse error both report -3, the latter with a fixed text, and transport failures are forwarded
 * unchanged.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class SuccessMessageCallback implements RequestCallback {
    final com.zeus.core.impl.base.net.RequestCallback delegate;

    SuccessMessageCallback(com.zeus.core.impl.base.net.RequestCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String result) {
        try {
            if (result != null) {
                JSONObject jsonObject = JSON.parseObject(result);
                Boolean success = jsonObject.getBoolean("success");
                String message = jsonObject.getString("message");
                if (success == null || !success) {
                    if (delegate != null) {
                        delegate.onFailed(-2, message);
                    }
                    // The return keeps a refused reply from also reaching onSuccess below.
                    return;
                }
                if (delegate != null) {
                    delegate.onSuccess(message);
                }
            } else {
                if (delegate != null) {
                    delegate.onFailed(-3, "response is null.");
                }
            }
        } catch (Exception e) {
            // The exception's own text is not passed on; in this branch the delegate always gets
            // "data error.".
            LogUtils.e(ServerApi.TAG, "JSONException", e);
            if (delegate != null) {
                delegate.onFailed(-3, "data error.");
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
