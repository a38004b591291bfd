/*
 * Wraps a RequestCallback for a sensitive-word check on some content, delivering the text the
 * caller may use. Code 1 returns the original content unchanged, and code 36001 returns the
 * server's replacedContent from the data object. Every other outcome becomes onFailed with -1, -2
 * or -3.
 */
package com.zeus.core.impl.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * 敏感词检测回调
 */
final class SensitiveWordCallback implements RequestCallback {

    final RequestCallback callback;
    /**
     * The text submitted for checking, returned as-is when the server accepts it.
     */
    final String content;

    SensitiveWordCallback(RequestCallback callback, String content) {
        this.callback = callback;
        this.content = content;
    }

    @Override
    public void onSuccess(String response) {
        // Logged before the null check, so a null reply is logged as the text null.
        LogUtils.d(ServerApi.TAG, "[sensitive words check response] " + response);
        try {
            if (response != null) {
                JSONObject json = JSON.parseObject(response);

                int code = json.getIntValue("code");
                String msg = json.getString("msg");

                if (code == 1) {
                    if (callback != null) {
                        // Passes the stored content rather than anything from the reply.
                        callback.onSuccess(content);
                    }
                } else {
                    if (code == 36001) {
                        // getJSONObject returns null when data is absent, which the else below
                        // handles.
                        JSONObject data = json.getJSONObject("data");
                        if (data != null) {
                            String datas = data.getString("replacedContent");
                            // An empty replacement is treated as failure, so callers never receive
                            // empty text on this path.
                            if (!TextUtils.isEmpty(datas)) {
                                if (callback != null) {
                                    callback.onSuccess(datas);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(-2, msg);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(-2, msg);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(-2, msg);
                        }
                    }
                }
            } else {
                if (callback != null) {
                    // A null reply uses -1 here, where the two real-name callbacks use -3.
                    callback.onFailed(-1, "response is null.");
                }
            }
        } catch (Exception e) {
            LogUtils.e(ServerApi.TAG, "JSONException", e);
            if (callback != null) {
                // Uses a fixed message, and the exception text is only logged.
                callback.onFailed(-3, "json parse exception");
            }
        }
    }

    @Override
    public void onFailed(int responseCode, String msg) {
        if (callback != null) {
            callback.onFailed(responseCode, msg);
        }
    }
}
