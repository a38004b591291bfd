package com.zeus.core.impl.common.download;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.common.download.model.DownloadCacheRecord;
import com.zeus.core.impl.common.download.model.DownloadRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The download cache: finished APK files by app key and URL, and the list of downloads that
 * wait for Wi-Fi (DownloadPreloader starts them when it returns). Kept in SharedPreferences as
 * JSON.
 */
public class DownloadCacheManager {
    private static final String PREFS = "zeus_download_cache";
    private static final String KEY_PENDING = "pending_downloads";
    private static final String KEY_FILE_PREFIX = "file_";
    private static final DownloadCacheManager INSTANCE = new DownloadCacheManager();

    private SharedPreferences prefs;

    public static DownloadCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void destroy() {
        prefs = null;
    }

    /** The finished download of this app key and URL, or null. */
    public synchronized DownloadCacheRecord getRecord(String appKey, String downloadUrl) {
        String json = prefs == null ? null : prefs.getString(KEY_FILE_PREFIX + appKey + "|" + downloadUrl, null);
        return json == null ? null : JSON.parseObject(json, DownloadCacheRecord.class);
    }

    public synchronized void saveRecord(String appKey, String downloadUrl, String path, long size, int id) {
        if (prefs == null) {
            return;
        }
        DownloadCacheRecord record = new DownloadCacheRecord();
        record.setId(id);
        record.setPath(path);
        record.setSize(size);
        prefs.edit().putString(KEY_FILE_PREFIX + appKey + "|" + downloadUrl, JSON.toJSONString(record)).apply();
    }

    /** The downloads waiting for the network, oldest first. */
    public synchronized List<DownloadRecord> getDownloads() {
        String json = prefs == null ? null : prefs.getString(KEY_PENDING, null);
        return json == null ? new ArrayList<DownloadRecord>() : JSON.parseArray(json, DownloadRecord.class);
    }

    /** Forgets the waiting downloads; finished files stay recorded. */
    public synchronized void clear() {
        if (prefs != null) {
            prefs.edit().remove(KEY_PENDING).apply();
        }
    }
}
