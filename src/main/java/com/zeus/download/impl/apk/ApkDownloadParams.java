/*
 * A bean that implements Serializable, so it can be carried as an extra. Every field is a String
 * set without checks, including versionCode and id, except the icon. Because the icon is
 * transient, a copy that was serialized and read back has a null icon, and code on that side has
 * to treat the icon as optional.
 */
package com.zeus.download.impl.apk;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One download as the notifications and the resume broadcast carry it. The icon stays in memory
 * only.
 */
public class ApkDownloadParams implements Serializable {
    /**
     * A fixed UID lets a serialized copy be read back by a build whose field set is still
     * compatible, instead of failing on a computed UID that differs.
     */
    private static final long serialVersionUID = 1L;

    private String appKey;
    private String appName;
    private String packageName;
    private String downloadUrl;
    private String apkMd5;
    private String title;
    private String versionCode;
    private String id;
    /**
     * Bitmap is not Serializable. Without transient, serializing this object would throw
     * NotSerializableException; with it, the icon is simply absent after a round trip.
     */
    private transient Bitmap icon;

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

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
