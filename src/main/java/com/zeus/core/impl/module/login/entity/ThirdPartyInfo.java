package com.zeus.core.impl.module.login.entity;

/**
 * The channel user a third-party login is made for.
 */
public class ThirdPartyInfo {

    private String userId;
    private String userName;

    public ThirdPartyInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
