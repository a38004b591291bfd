package com.zeus.core.impl.module.login.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * The new token pair of a user_refresh / phone_user_refresh reply.
 */
public class TokenRefreshResult {

    private String token;
    private String refreshToken;

    /**
     * Null when the data carries no token.
     */
    public static TokenRefreshResult parse(JSONObject data) {
        if (data == null || TextUtils.isEmpty(data.getString("token"))) {
            return null;
        }
        TokenRefreshResult result = new TokenRefreshResult();
        result.token = data.getString("token");
        result.refreshToken = data.getString("refreshToken");
        return result;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
