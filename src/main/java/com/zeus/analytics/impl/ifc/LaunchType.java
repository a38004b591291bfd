package com.zeus.analytics.impl.ifc;

/**
 * Where a launch came from, as sent in start_from.
 */
public enum LaunchType {
    DESKTOP("desktop");

    private final String type;

    LaunchType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
