/*
 * Checks a cash-out history reply before handing it on. Only a code of 1 with a non-empty data
 * string reaches the delegate's onSuccess; every other outcome calls onFailed. A server refusal
 * reports the server's own code rather than a fixed one. A null reply or a parse error reports -3.
 */
package com.zeus.core.impl.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class CashOutHistoryCallback implements RequestCallback {
    final com.zeus.core.impl.base.net.RequestCallback delegate;

    CashOutHistoryCallback(com.zeus.core.impl.base.net.RequestCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(ServerApi.TAG, "[query cash out history response] " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code == 1){
                    String data = jsonObject.getString("data");
                    // When code is 1 but data is missing or empty, onFailed receives code itself,
                    // that is 1, alongside the text "data is null".
                    if (!TextUtils.isEmpty(data)) {
                        if (delegate != null) {
                            delegate.onSuccess(data);
                        }
                    } else {
                        if (delegate != null) {
                            delegate.onFailed(code, "data is null");
                        }
                    }
                } else {
                    if (delegate != null) {
                        // The raw server code is passed through; for example, a reply with code 0
                        // yields onFailed(0, msg), and a missing code also gives 0.
                        delegate.onFailed(code, msg);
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
