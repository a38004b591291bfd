package com.zeus.core.impl.crash.cache.record;

/**
 * One crash kept in the crash cache: its stack trace and when it happened.
 */
public class CrashRecord {
    private final long id;
    private final String info;
    private final long timestamp;

    public CrashRecord(long id, String info, long timestamp) {
        this.id = id;
        this.info = info;
        this.timestamp = timestamp;
    }

    public long getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "CrashRecord{id=" + id + ", timestamp=" + timestamp + "}";
    }
}
