/*
 * Mutable holder for an error report: type and info stay null and timestamp stays 0 until set, and
 * toString prints all three.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * An error report (type and text) handed to the analytics services.
 */
public class ErrorEvent {

    private String type;
    private String info;
    /**
     * timestamp is not filled here, so an event sent without setTimestamp carries 0.
     */
    private long timestamp;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "ErrorEvent{" +
                "type=" + type +
                ", info=" + info +
                ", timestamp=" + timestamp +
                '}';
    }
}
