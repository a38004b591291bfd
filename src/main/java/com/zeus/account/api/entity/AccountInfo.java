/*
 * A plain holder for the user id, account name and token, all set through setters with no checks.
 */
package com.zeus.account.api.entity;

/**
 * The signed-in account, as the server answers a login or registration.
 */
public class AccountInfo {
    private String userId;
    private String account;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // The token is left out, so printing or logging this object shows only the id and the
        // account name.
        return "AccountInfo{userId='" + userId + "', account='" + account + "'}";
    }
}
