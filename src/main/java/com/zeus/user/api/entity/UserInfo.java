/*
 * A mutable holder with plain getters and setters for the id, name, token and dependable-id flag
 * of a logged-in user; dependableUserId stays false unless set.
 */
package com.zeus.user.api.entity;

/**
 * The user the game gets after a login; a dependable user id comes from a channel login.
 */
public class UserInfo {

    private String userId;
    private String userName;
    private String token;
    private boolean dependableUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isDependableUserId() {
        return dependableUserId;
    }

    public void setDependableUserId(boolean dependableUserId) {
        this.dependableUserId = dependableUserId;
    }

    @Override
    public String toString() {
        // token is left out, so logging a UserInfo, as LoginListenerCallback does on success, does
        // not print it.
        return "UserInfo{userId='" + userId + "', userName='" + userName + "', dependableUserId="
                + dependableUserId + "}";
    }
}
