/*
 * Wraps one SharedPreferences file. Every get and save goes through `prefs()`, which opens the
 * file from ZeusSDK's context if `init()` was never called, so the cache works once
 * `ZeusSDK.init()` has run. Saves use `apply()`: reads in this process see the new value at once,
 * while the disk write happens in the background. With no context anywhere, reads return "", false
 * or 0 and saves are dropped silently.
 */
package com.zeus.core.impl.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.impl.ZeusSDK;

/**
 * The SDK's local key-value cache (SharedPreferences "zeus_cache"). Reads before init() or after
 * destroy() give the defaults: "" / false / 0.
 */
public class ZeusCache {
    private static final ZeusCache INSTANCE = new ZeusCache();
    private SharedPreferences prefs;

    private ZeusCache() {
    }

    public static ZeusCache getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Opened through the application context, so the singleton never holds an Activity.
        prefs = context.getApplicationContext().getSharedPreferences("zeus_cache", Context.MODE_PRIVATE);
    }

    public synchronized void destroy() {
        // Only clears the handle. The next `prefs()` call opens the file again if ZeusSDK still
        // has a context.
        prefs = null;
    }

    private synchronized SharedPreferences prefs() {
        // Opens the file lazily. This shares the object's lock with `init()` and `destroy()`, so
        // it never sees a half-finished change.
        if (prefs == null && ZeusSDK.getInstance().getContext() != null) {
            init(ZeusSDK.getInstance().getContext());
        }
        return prefs;
    }

    public String getString(String key) {
        // Each getter copies the reference into a local first, so a `destroy()` on another thread
        // cannot null it during the call.
        SharedPreferences p = prefs();
        return p != null ? p.getString(key, "") : "";
    }

    public void saveString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }

    /**
     * A value kept by the server's encrypted channel; this build decodes nothing, so only a plain
     * value under the key is found.
     */
    public String getStringEncryption(String key) {
        // Returns exactly what `getString()` returns for the key.
        return getString(key);
    }

    public boolean getBoolean(String key) {
        SharedPreferences p = prefs();
        return p != null && p.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        }
    }

    public int getInt(String key) {
        SharedPreferences p = prefs();
        return p != null ? p.getInt(key, 0) : 0;
    }

    public void saveInt(String key, int value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(key, value).apply();
        }
    }

    public long getLong(String key) {
        SharedPreferences p = prefs();
        return p != null ? p.getLong(key, 0L) : 0L;
    }

    public void saveLong(String key, long value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong(key, value).apply();
        }
    }

    public float getFloat(String key) {
        SharedPreferences p = prefs();
        return p != null ? p.getFloat(key, 0f) : 0f;
    }

    public void saveFloat(String key, float value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putFloat(key, value).apply();
        }
    }
}
