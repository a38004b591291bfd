/*
 * Holds one finished download. `DownloadCacheManager.saveRecord()` fills it and stores it as JSON
 * under "file_" + app key + "|" + URL, and `getRecord()` parses it back. fastjson maps the JSON
 * keys through these getters and setters, so renaming a property stops older stored records from
 * filling it.
 */
package com.zeus.core.impl.common.download.model;

/**
 * A finished download: its file, size and download id.
 */
public class DownloadCacheRecord {
    /**
     * An int, unlike the String id of DownloadRecord.
     */
    private int id;
    private String path;
    private long size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
