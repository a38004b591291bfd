/*
 * Singleton registry of IActivityLifecycle listeners. ZeusActivityLifecycleImpl takes a snapshot
 * through getListeners for each event, so a listener added or removed during dispatch only affects
 * later events.
 */
package com.zeus.core.impl;

import com.zeus.core.impl.base.lifecycle.IActivityLifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners that hear the host activity's lifecycle; ZeusActivityLifecycleImpl relays
 * each event to them.
 */
public final class ActivityLifecycleManager {
    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();
    /**
     * A copy-on-write list lets listeners be added or removed while another thread iterates.
     */
    private final List<IActivityLifecycle> listeners = new CopyOnWriteArrayList<>();

    private ActivityLifecycleManager() {
    }

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void addActivityLifecycleListener(IActivityLifecycle listener) {
        // Nulls and listeners already present (by equals) are skipped, so each listener hears an
        // event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeActivityLifecycleListener(IActivityLifecycle listener) {
        listeners.remove(listener);
    }

    public List<IActivityLifecycle> getListeners() {
        // Returns a copy, so callers cannot change the registry through the result.
        return new ArrayList<>(listeners);
    }
}
