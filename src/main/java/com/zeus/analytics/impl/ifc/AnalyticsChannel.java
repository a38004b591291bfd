package com.zeus.analytics.impl.ifc;

/**
 * The analytics platforms a service can stand for.
 */
public enum AnalyticsChannel {
    ALIYUN
}
