package com.zeus.core.impl.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.callback.ZeusEntryCallback;
import com.zeus.log.api.LogUtils;

/**
 * The remote switches (kefu, qqgroup_number, real_name_certification_switch, show_ad_pay, ...):
 * the last values the server sent are kept in SharedPreferences "zeus_storage", and init() asks
 * the server for fresh ones (request load_zeus_entry).
 */
public class ZeusStorageManager {
    private static final String TAG = "com.zeus.core.impl.storage.ZeusStorageManager";
    private static final String KEY_SWITCHES = "switches";
    private static final ZeusStorageManager INSTANCE = new ZeusStorageManager();

    private SharedPreferences prefs;
    private JSONObject switches = new JSONObject();
    private boolean openAll;
    private String adPlatform;

    private ZeusStorageManager() {
    }

    public static ZeusStorageManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        synchronized (this) {
            prefs = context.getApplicationContext().getSharedPreferences("zeus_storage", Context.MODE_PRIVATE);
            JSONObject saved = parse(prefs.getString(KEY_SWITCHES, null));
            if (saved != null) {
                switches = saved;
            }
        }
        ServerApi.loadZeusEntry(new ZeusEntryCallback());
    }

    /**
     * Replaces the switches with the server's and keeps them for the next start.
     */
    public synchronized void saveSwitches(JSONObject values) {
        if (values == null) {
            return;
        }
        switches = values;
        if (prefs != null) {
            prefs.edit().putString(KEY_SWITCHES, values.toJSONString()).apply();
        }
        LogUtils.d(TAG, "[switches] " + values.toJSONString());
    }

    private static JSONObject parse(String json) {
        try {
            return json == null ? null : JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void destroy() {
        prefs = null;
    }

    public synchronized boolean containsKey(String key) {
        return switches.containsKey(key);
    }

    /**
     * true, "true" or a non-zero number is on; after openAll() every switch is on.
     */
    public synchronized boolean getBoolean(String key) {
        if (openAll) {
            return true;
        }
        Object value = switches.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }

    public synchronized String getString(String key) {
        String value = switches.getString(key);
        return value != null ? value : "";
    }

    public synchronized int getInt(String key) {
        try {
            return switches.getIntValue(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public synchronized float getFloat(String key) {
        try {
            return switches.getFloatValue(key);
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * The A/B test group the server put this player in, or "".
     */
    public String getABTestingTag() {
        return getString("abtesting_tag");
    }

    /**
     * The ad platform last chosen, kept for this run.
     */
    public synchronized void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
        LogUtils.d(TAG, "[ad platform] " + adPlatform);
    }

    synchronized void openAll() {
        openAll = true;
    }
}
