/*
 * Turns the raw text of an account-login reply into a call on the wrapped Callback. A reply whose
 * code field is 1 passes its data field to onSuccess. Any other code, a null reply, or a reply
 * that fails to parse ends in onFailed. Transport failures reported to onFailed are passed on
 * unchanged.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class AccountLoginCallback implements RequestCallback {
    /**
     * May be null; each path checks it first, so with no delegate the result is dropped.
     */
    final Callback delegate;

    AccountLoginCallback(Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String result) {
        // Logged before the null check, so a null reply is written to the debug log too.
        LogUtils.d(ServerApi.TAG,"[account login response] " + result);
        try {
            if (result != null) {
                JSONObject jsonObject = JSON.parseObject(result);

                // getIntValue yields 0 when code is absent, so a reply without it takes the
                // failure branch.
                int code = jsonObject.getIntValue("code");
                String message = jsonObject.getString("msg");
                String data = jsonObject.getString("data");

                if (code != 1) {
                    if (delegate != null) {
                        delegate.onFailed(-2, message);
                    }
                } else {
                    if (delegate != null) {
                        delegate.onSuccess(data);
                    }
                }
            } else {
                if (delegate != null) {
                    delegate.onFailed(-2, "response is null.");
                }
            }
        } catch (Exception e) {
            // Parse and read errors report -1, which is distinct from the -2 used for server
            // refusals and null replies.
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
