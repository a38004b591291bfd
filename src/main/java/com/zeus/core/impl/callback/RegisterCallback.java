/*
 * Turns an account-register reply into a call on the wrapped Callback. A code of 1 hands the data
 * field to onSuccess; any other code hands the server's msg to onFailed with -2. A null reply also
 * reports -2, a parse error -1, and transport failures pass through unchanged.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class RegisterCallback implements RequestCallback {
    final Callback delegate;

    RegisterCallback(Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String result) {
        // Logged before the null check, so a null reply is logged as well.
        LogUtils.d(ServerApi.TAG,"[account register response] " + result);
        try {
            if (result != null) {
                JSONObject jsonObject = JSON.parseObject(result);
                int code = jsonObject.getIntValue("code");
                String message = jsonObject.getString("msg");
                // data is read before the code check and is passed on even when it is null or
                // empty.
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
