/*
 * Turns the server's authentication JSON into an AresToken and hands it to the DataCallback.
 * Failures pass code and message through unchanged, and a null DataCallback silently drops either
 * outcome.
 */
package com.zeus.sdk.token;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.Callback;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.param.AresToken;

final class TokenCallback implements Callback<JSONObject> {
    final DataCallback callback;

    TokenCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // userID is read as a primitive long and boxed, while the other four fields are read as
        // strings.
        AresToken aresToken = new AresToken(
                Long.valueOf(jsonObject.getLongValue("userID")),
                jsonObject.getString("sdkUserID"),
                jsonObject.getString("sdkUserName"),
                jsonObject.getString("token"),
                jsonObject.getString("extension")
        );
        if (callback != null) {
            callback.onSuccess(aresToken);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        if (callback != null) {
            callback.onFailed(code, message);
        }
    }
}
