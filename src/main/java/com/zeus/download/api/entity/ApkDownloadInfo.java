/*
 * A plain mutable holder. The setters store values as given, with no checks, so any field stays
 * null until it is set.
 */
package com.zeus.download.api.entity;

/**
 * What to download: the app it belongs to, where the APK is, and its optional icon and md5.
 */
public class ApkDownloadInfo {
    private String appKey;
    private String appName;
    private String packageName;
    private String downloadUrl;
    private String iconUrl;
    private String apkMd5;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    @Override
    public String toString() {
        // Prints every field on one line, null ones as "null", so a log line shows the whole
        // request, including the URL and md5.
        return "ApkDownloadInfo{appKey=" + appKey + ",appName=" + appName + ",packageName=" + packageName
                + ",downloadUrl=" + downloadUrl + ",iconUrl=" + iconUrl + ",apkMd5=" + apkMd5 + "}";
    }
}
