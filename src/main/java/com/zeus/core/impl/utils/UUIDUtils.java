/*
 * Keeps one id per install, in a static field for this process and in private SharedPreferences
 * across launches.
 */
package com.zeus.core.impl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * This install's id: made once, then kept.
 */
public final class UUIDUtils {
    private static String uuid;

    private UUIDUtils() {
    }

    /**
     * Synchronized so that two first callers cannot create different ids. A new random UUID loses
     * its dashes, leaving 32 hex characters, and is saved in the background with apply().
     */
    public static synchronized String getUUID(Context context) {
        if (TextUtils.isEmpty(uuid)) {
            SharedPreferences prefs = context.getSharedPreferences("zeus_uuid", Context.MODE_PRIVATE);
            uuid = prefs.getString("uuid", null);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }
}
