package com.zeus.analytics.impl.dispatch.trace;

/**
 * Gives the trace id that ties the logs of one run together.
 */
public interface TraceProvider {
    String getTraceId();
}
