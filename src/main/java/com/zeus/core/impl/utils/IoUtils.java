/*
 * Closes any Closeable and ignores its exception and a null argument, so finally blocks can call
 * it on a stream that failed to open.
 */
package com.zeus.core.impl.utils;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // already closed or gone
            }
        }
    }
}
