/*
 * Carries the fields of the version-check answer and is built only by parse from the data string.
 * CheckUpdateCallback creates it and passes it to UpdateManager.validateUpdate. After parsing,
 * only the message can be changed, through its setter.
 */
package com.zeus.core.impl.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The server's answer to a version check: the new version and where its APK is.
 */
public class UpdateResult {
    private String packageName;
    private String fileName;
    private String appName;
    private String apkUrl;
    private String message;
    private boolean force;
    private String md5;
    private String sign;
    private int versionCode;
    private String versionName;
    private long fileSize;

    static UpdateResult parse(String data) {
        // Malformed data makes parseObject throw, and data that parses to null makes the first
        // getString throw. So parse never returns null, and the caller has to catch these
        // exceptions.
        JSONObject json = JSON.parseObject(data);
        UpdateResult result = new UpdateResult();
        result.packageName = json.getString("packageName");
        result.fileName = json.getString("fileName");
        result.appName = json.getString("appName");
        result.apkUrl = json.getString("apkUrl");
        result.message = json.getString("message");
        // Missing keys get defaults: force is false, versionCode and fileSize are 0, and the
        // string fields stay null.
        result.force = json.getBooleanValue("force");
        result.md5 = json.getString("md5");
        result.sign = json.getString("sign");
        result.versionCode = json.getIntValue("versionCode");
        result.versionName = json.getString("versionName");
        result.fileSize = json.getLongValue("fileSize");
        return result;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAppName() {
        return appName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isForce() {
        return force;
    }

    public String getMd5() {
        return md5;
    }

    public String getSign() {
        return sign;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getFileSize() {
        return fileSize;
    }
}
