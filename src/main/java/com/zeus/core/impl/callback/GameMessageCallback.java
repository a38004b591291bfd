/*
 * Filters a game message reply before handing it to the delegate. A code of 1 is required, and the
 * data string must be longer than ten characters to count as content. Refusals and short or
 * missing data report -2. A null reply or parse error reports -3 with the exception's message, and
 * transport failures are forwarded as they are.
 */
package com.zeus.core.impl.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class GameMessageCallback implements RequestCallback {
    final com.zeus.core.impl.base.net.RequestCallback delegate;

    GameMessageCallback(com.zeus.core.impl.base.net.RequestCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(ServerApi.TAG, "[load game message response] " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code == 1){
                    // data is read only on success; for example "{}" or "[]" has two characters
                    // and is treated as missing, while any text of 11 characters or more is passed
                    // on.
                    String data = jsonObject.getString("data");
                    // data of ten characters or fewer counts as empty
                    if (!TextUtils.isEmpty(data) && data.length() > 10) {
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
            // The exception's message is forwarded as is and can be null for exceptions created
            // without one.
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
