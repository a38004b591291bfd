/*
 * Holds a granted login: ids, names, the token pair, loginData and the linked LoginAccount. parse
 * reads it from a reply's data object, and toJson writes the same keys back out as a string.
 * fromJson parses that string again, so a login survives being stored as text. After parsing, only
 * the token and the refresh token can be changed, through their setters.
 */
package com.zeus.core.impl.module.login.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A login the server granted (the data object of the user_login and phone_login replies).
 */
public class LoginInfo {

    private long userId;
    private String userName;
    private String nickName;
    private String token;
    private String refreshToken;
    private String loginData;
    private LoginAccount account;

    public static LoginInfo parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        LoginInfo info = new LoginInfo();
        // getLongValue gives 0 when userId is absent, unlike the account's boxed id, which stays
        // null.
        info.userId = data.getLongValue("userId");
        info.userName = data.getString("userName");
        info.nickName = data.getString("nickName");
        info.token = data.getString("token");
        info.refreshToken = data.getString("refreshToken");
        info.loginData = data.getString("loginData");
        // A missing "account" object gives a null account, and toJson then leaves the key out.
        info.account = LoginAccount.parse(data.getJSONObject("account"));
        return info;
    }

    public static LoginInfo fromJson(String json) {
        try {
            // Malformed text returns null instead of throwing, so callers check for null rather
            // than catch.
            return parse(JSON.parseObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson() {
        JSONObject data = new JSONObject();
        data.put("userId", userId);
        data.put("userName", userName);
        data.put("nickName", nickName);
        data.put("token", token);
        data.put("refreshToken", refreshToken);
        data.put("loginData", loginData);
        if (account != null) {
            data.put("account", account.toJson());
        }
        return data.toJSONString();
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getLoginData() {
        return loginData;
    }

    public LoginAccount getAccount() {
        return account;
    }

    /**
     * The user module's name for the same account.
     */
    public LoginAccount getChannelAccount() {
        return account;
    }

    /**
     * Unlike toJson, this leaves out token, refreshToken and loginData. The account part comes
     * from LoginAccount.toString.
     */
    public String toLogString() {
        return "LoginInfo{userId=" + userId + ", userName='" + userName + "', nickName='" + nickName
                + "', account=" + account + "}";
    }
}
