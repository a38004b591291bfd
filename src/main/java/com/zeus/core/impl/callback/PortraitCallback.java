/*
 * Reads a user portrait reply and passes its data to the wrapped Callback as a JSONObject, not a
 * string. A false or missing success flag reports -2 with a fixed message. A missing data object,
 * a null reply or a parse error reports -3, and transport failures are forwarded unchanged.
 */
package com.zeus.core.impl.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

final class PortraitCallback implements RequestCallback {
    final Callback delegate;

    PortraitCallback(Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response != null) {
                LogUtils.d(ServerApi.TAG,"[load user portrait result] " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                Boolean success = jsonObject.getBoolean("success");
                // The null test comes first, so an absent flag fails instead of throwing on
                // unboxing.
                if (success == null || !success) {
                    if (delegate != null) {
                        delegate.onFailed(-2, "request failed.");
                    }
                    return;
                }
                // getJSONObject returns null when data is absent, which is then reported as -3
                // rather than passed on.
                JSONObject data = jsonObject.getJSONObject("data");
                if (data == null) {
                    if (delegate !=  null) {
                        delegate.onFailed(-3, "data is null.");
                    }
                    return;
                }

                if (delegate != null) {
                    delegate.onSuccess(data);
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
