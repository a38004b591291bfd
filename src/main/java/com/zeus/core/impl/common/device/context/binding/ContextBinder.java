package com.zeus.core.impl.common.device.context.binding;

import android.content.Context;

/**
 * Holds the context the SDK reads device facts through: the base context while the Application
 * is attaching, the application context once it is created.
 */
public final class ContextBinder {
    private static boolean enabled;
    private static Context context;

    private ContextBinder() {
    }

    public static void setEnabled(boolean enabled) {
        ContextBinder.enabled = enabled;
    }

    public static void attachBaseContext(Context base) {
        if (enabled) {
            context = base;
        }
    }

    public static void bind(Context context) {
        if (enabled && context != null) {
            ContextBinder.context = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Lets go of the context (on shutdown).
     */
    public static void unbind() {
        context = null;
    }
}
