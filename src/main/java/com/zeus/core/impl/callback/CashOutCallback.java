/*
 * Unwraps a cash-out reply for the wrapped RequestCallback. When the JSON code field equals 1, the
 * data field is passed to onSuccess; otherwise the server's msg goes to onFailed with -2. A null
 * reply and any parse error both report -3, the latter with the exception's message. Transport
 * failures pass through unchanged.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class CashOutCallback implements RequestCallback {
    final com.zeus.core.impl.base.net.RequestCallback delegate;

    CashOutCallback(com.zeus.core.impl.base.net.RequestCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(ServerApi.TAG,"[cash out response] " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                // An absent code reads as 0 and so counts as a refusal.
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code == 1) {
                    // data is read only on success and may be null when the field is absent; it is
                    // handed on without an emptiness check.
                    String data = jsonObject.getString("data");
                    if (delegate != null) {
                        delegate.onSuccess(data);
                    }
                } else {
                    if (delegate != null) {
                        delegate.onFailed(-2, msg);
                    }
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
