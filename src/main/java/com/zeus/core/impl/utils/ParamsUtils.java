/*
 * Reads typed values from the meta-data Bundle held by SdkConfig. get yields null when there is no
 * bundle or no such key, and each typed getter turns that into its default: "", 0 or false.
 */
package com.zeus.core.impl.utils;

import android.os.Bundle;

import com.zeus.core.impl.internal.config.SdkConfig;

/**
 * Game parameters from the manifest's meta-data (UC_GAMEID, GAME_ORIENTATION, is_phone_login, ...).
 */
public final class ParamsUtils {
    private ParamsUtils() {
    }

    private static Object get(String key) {
        Bundle bundle = SdkConfig.getMetaData();
        return bundle != null ? bundle.get(key) : null;
    }

    public static String getString(String key) {
        Object value = get(key);
        return value != null ? String.valueOf(value) : "";
    }

    public static int getInt(String key) {
        Object value = get(key);
        // A value the manifest already stores as a number is used directly. Otherwise its trimmed
        // text is checked and parsed: " 12 " gives 12, while "abc" or "" gives 0.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = getString(key).trim();
        return NumberUtils.isNumber(text) ? Integer.parseInt(text) : 0;
    }

    public static boolean getBoolean(String key) {
        Object value = get(key);
        // A stored Boolean is returned as it is. Otherwise only the text "true", in any case,
        // gives true.
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return "true".equalsIgnoreCase(getString(key).trim());
    }
}
