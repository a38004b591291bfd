/*
 * Holds a login's SDK user id and channel user id, and converts them to and from the JSON object
 * stored under "account" in LoginInfo's JSON. parse and toJson are package-private, so only the
 * login entity classes read it from JSON or write it to JSON.
 */
package com.zeus.core.impl.module.login.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * The account the server ties a login to: the SDK user id and the channel's user id.
 */
public class LoginAccount {

    private Long userId;
    private String channelUserId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    /**
     * Returns null for a null object. A key that is absent leaves its field null, because getLong
     * returns a boxed Long.
     */
    static LoginAccount parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        LoginAccount account = new LoginAccount();
        account.userId = object.getLong("userId");
        account.channelUserId = object.getString("channelUserId");
        return account;
    }

    JSONObject toJson() {
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        object.put("channelUserId", channelUserId);
        return object;
    }

    @Override
    public String toString() {
        return "LoginAccount{userId=" + userId + ", channelUserId='" + channelUserId + "'}";
    }
}
