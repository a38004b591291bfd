/*
 * Checks a version-update reply: a code of 1 with a non-empty data string is handed to the
 * delegate's onSuccess, and every other outcome calls onFailed. Refusals and empty data report -2.
 * A null reply or parse error reports -3 with the exception's message, and failures from the
 * transport are forwarded unchanged.
 */
package com.zeus.core.impl.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class VersionCheckCallback implements RequestCallback {
    final com.zeus.core.impl.base.net.RequestCallback delegate;

    VersionCheckCallback(com.zeus.core.impl.base.net.RequestCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(ServerApi.TAG, "[check version update response] " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                // A missing code reads as 0, so a reply lacking it is treated as a refusal and
                // msg, possibly null, is passed on.
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code == 1){
                    // data is consulted only when code is 1; a nested object arrives as its JSON
                    // text through getString.
                    String data = jsonObject.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        if (delegate != null) {
                            delegate.onSuccess(data);
                        }
                    } else {
                        if (delegate != null) {
                            delegate.onFailed(-2, "data is null");
                        }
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
