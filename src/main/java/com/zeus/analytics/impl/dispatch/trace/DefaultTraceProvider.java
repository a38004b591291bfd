package com.zeus.analytics.impl.dispatch.trace;

import java.util.UUID;

/**
 * One random trace id per process run.
 */
public class DefaultTraceProvider implements TraceProvider {

    private final String traceId = UUID.randomUUID().toString().replace("-", "");

    @Override
    public String getTraceId() {
        return traceId;
    }
}
