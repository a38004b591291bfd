/*
 * One element of the JSON array stored under "pending_downloads".
 * `DownloadCacheManager.getDownloads()` parses that array into a list of these, and `clear()`
 * removes the key. fastjson maps the JSON keys through these getters and setters, so a renamed
 * property reads back as null from lists already stored.
 */
package com.zeus.core.impl.common.download.model;

/**
 * A download that waits for the network to return.
 */
public class DownloadRecord {
    private String id;
    private String title;
    private String downloadUrl;
    private String packageName;
    /**
     * Stored and read back as text, not as the int that PackageInfo uses.
     */
    private String versionCode;
    private String iconUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
