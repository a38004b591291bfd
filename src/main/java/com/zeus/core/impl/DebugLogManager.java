package com.zeus.core.impl;

import com.zeus.core.impl.base.LogType;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's debug log of platform events (pay and analytics platforms starting up, ...): kept in
 * order from init() until destroy(), and written to the log as it comes.
 */
public class DebugLogManager {
    private static final String TAG = "com.zeus.core.impl.DebugLogManager";
    private static final List<String> lines = new ArrayList<>();
    private static boolean inited;

    public static synchronized void init() {
        inited = true;
        LogUtils.d(TAG, "[debug log init] " + lines.size() + " earlier lines");
    }

    public static synchronized void destroy() {
        inited = false;
        lines.clear();
    }

    public static void log(LogType type, String msg) {
        log(type, "", msg);
    }

    public static synchronized void log(LogType type, String name, String msg) {
        String line = "[" + type + "] " + (name == null || name.isEmpty() ? "" : name + " ") + msg;
        lines.add(line);
        LogUtils.d(TAG, line + (inited ? "" : " (before init)"));
    }
}
