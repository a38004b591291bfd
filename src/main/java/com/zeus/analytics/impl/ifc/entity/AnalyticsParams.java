package com.zeus.analytics.impl.ifc.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Named string parameters of an analytics service (log address, channel lists, ...).
 */
public class AnalyticsParams {

    private final Map<String, String> params = new HashMap<>();

    public String getString(String key) {
        return params.get(key);
    }

    public void putString(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return "AnalyticsParams" + params;
    }
}
