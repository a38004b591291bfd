package com.zeus.core.impl.base;

/**
 * Kinds of lines in the debug log kept by DebugLogManager.
 */
public enum LogType {
    PAY_PLAT,
    ANALYTICS_PLAT
}
