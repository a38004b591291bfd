/*
 * Stores crash records as one JSON array string under the key "records" in a private preferences
 * file, so they outlive the process that crashed. init must run first: until it has run, saves and
 * deletes do nothing and reads see an empty list. Each record gets an id from System.nanoTime, and
 * deletion removes records by those ids, so a record added after a list was read survives when
 * that list is later deleted. Every public method is synchronized on the single instance.
 */
package com.zeus.core.impl.crash.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.crash.cache.record.CrashRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The crash cache: crash records kept across runs (SharedPreferences "zeus_crash_cache") until
 * they are sent.
 */
public class ErrorCacheManager {
    private static final String KEY_RECORDS = "records";
    private static final ErrorCacheManager INSTANCE = new ErrorCacheManager();
    private SharedPreferences prefs;

    private ErrorCacheManager() {
    }

    public static ErrorCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("zeus_crash_cache", Context.MODE_PRIVATE);
    }

    private JSONArray read() {
        // A missing key, or a read before init, gives an empty array, so callers never have to
        // handle null.
        String json = prefs != null ? prefs.getString(KEY_RECORDS, null) : null;
        JSONArray array = json != null ? JSON.parseArray(json) : null;
        return array != null ? array : new JSONArray();
    }

    /**
     * Written at once (commit), as the process is about to end.
     */
    public synchronized void saveCrashRecord(String info, long timestamp) {
        if (prefs == null) {
            return;
        }
        JSONArray array = read();
        JSONObject record = new JSONObject();
        // The nanoTime value is the only key that deleteCrashRecords matches on, so two records
        // saved in one process get different ids.
        record.put("id", System.nanoTime());
        record.put("info", info);
        record.put("timestamp", timestamp);
        array.add(record);
        // commit writes synchronously, unlike the apply used when deleting, so the record is on
        // disk before the previous handler receives the crash and the process may end.
        prefs.edit().putString(KEY_RECORDS, array.toJSONString()).commit();
    }

    public synchronized List<CrashRecord> getCrashRecords() {
        List<CrashRecord> records = new ArrayList<>();
        JSONArray array = read();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            // Missing fields read as 0 for the id and timestamp and as null for the info.
            records.add(new CrashRecord(object.getLongValue("id"), object.getString("info"), object.getLongValue("timestamp")));
        }
        return records;
    }

    public synchronized void deleteCrashRecords(List<CrashRecord> records) {
        if (prefs == null || records == null) {
            return;
        }
        Set<Long> ids = new HashSet<>();
        for (CrashRecord record : records) {
            ids.add(record.getId());
        }
        // The stored array is rebuilt from the records that are not deleted and written back
        // whole; ids that are not stored are ignored, and an empty list writes the same records
        // back.
        JSONArray kept = new JSONArray();
        JSONArray array = read();
        for (int i = 0; i < array.size(); i++) {
            if (!ids.contains(array.getJSONObject(i).getLongValue("id"))) {
                kept.add(array.getJSONObject(i));
            }
        }
        prefs.edit().putString(KEY_RECORDS, kept.toJSONString()).apply();
    }
}
