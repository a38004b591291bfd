/*
 * Mutable holder of three nullable strings for one login step, with no checks; toString prints
 * them unquoted, null included.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * A login step (event key, user id, failure detail) handed to the analytics services.
 */
public class LoginEvent {

    private String event;
    private String userId;
    /**
     * detail is free text, and nothing here requires it to be set.
     */
    private String detail;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "LoginEvent{" +
                "event=" + event +
                ", userId=" + userId +
                ", detail=" + detail +
                '}';
    }
}
