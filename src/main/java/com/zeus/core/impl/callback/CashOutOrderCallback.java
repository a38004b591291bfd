/*
 * Validates a cash-out order reply: only a code of 1 together with a non-empty data string is
 * passed to the delegate's onSuccess. A refused reply and an empty data field both report -2. A
 * null reply or a parse error reports -3, and failures from the transport are forwarded unchanged.
 */
package com.zeus.core.impl.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class CashOutOrderCallback implements RequestCallback {
    final com.zeus.core.impl.base.net.RequestCallback delegate;

    CashOutOrderCallback(com.zeus.core.impl.base.net.RequestCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(ServerApi.TAG, "[query cash out order response] " + response);
                JSONObject object = JSON.parseObject(response);
                // An absent code reads as 0 and lands in the refusal path with msg, which may then
                // be null.
                int code = object.getIntValue("code");
                String msg = object.getString("msg");
                if (code == 1){
                    String data = object.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        if (delegate != null) {
                            delegate.onSuccess(data);
                        }
                    } else {
                        if (delegate != null) {
                            delegate.onFailed(-2, "data is null");
                        }
                    }
                    // This return keeps the code-1 case from also falling into the refusal call
                    // below, which would notify the delegate twice.
                    return;
                }

                if (delegate != null) {
                    delegate.onFailed(-2, msg);
                }
            } else {
                if (delegate != null) {
                    delegate.onFailed(-3, "response is null.");
                }
            }
        } catch (Exception e) {
            LogUtils.e(ServerApi.TAG,"JSONException", e);
            if (delegate != null) {
                delegate.onFailed(-3, e.getMessage());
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
