/*
 * Checks the reply to a pay order upload and forwards the entire response text instead of a data
 * field. Only a code of 1 counts as success. Any other code reports -2 with a fixed message,
 * dropping the server's msg. A null reply or parse error reports -3.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class PayOrderUploadCallback implements RequestCallback {
    final com.zeus.core.impl.base.net.RequestCallback delegate;

    PayOrderUploadCallback(com.zeus.core.impl.base.net.RequestCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(ServerApi.TAG, "[upload pay order info result] " + response);
                // The parsed object is used only to read code; a missing code reads as 0 and
                // fails.
                int code = JSON.parseObject(response).getIntValue("code");
                if (code != 1) {
                    if (delegate != null) {
                        delegate.onFailed(-2, "request failed.");
                    }
                    // Returning here keeps a refused reply from also reaching onSuccess below.
                    return;
                }

                // the whole raw response is handed on
                if (delegate != null) {
                    delegate.onSuccess(response);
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
