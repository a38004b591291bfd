package com.zeus.core.impl.common.cleanup;

import com.zeus.core.impl.common.device.context.binding.ContextBinder;

/**
 * Releases what the SDK holds on shutdown.
 */
public final class ResourceCleaner {
    private ResourceCleaner() {
    }

    public static void clean() {
        ContextBinder.unbind();
    }
}
