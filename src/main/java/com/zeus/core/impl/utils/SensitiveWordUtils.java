package com.zeus.core.impl.utils;

/**
 * Named only as the type of RealNameDialog's pendingCallback field, which is only ever null.
 */
public final class SensitiveWordUtils {
    private SensitiveWordUtils() {
    }
}
