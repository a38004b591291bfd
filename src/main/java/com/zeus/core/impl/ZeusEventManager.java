/*
 * Singleton fan-out of SDK event codes. Listeners register once, and onEvent logs the event and
 * then calls each listener in registration order on the caller's thread. ZeusPlatformImpl sends
 * code 1 when the game starts exiting.
 */
package com.zeus.core.impl;

import com.zeus.core.impl.base.OnZeusEventListener;
import com.zeus.log.api.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the SDK's events (see OnZeusEventListener) to every registered listener.
 */
public final class ZeusEventManager {
    private static final String TAG = ZeusEventManager.class.getName();
    private static final ZeusEventManager INSTANCE = new ZeusEventManager();
    /**
     * Copy-on-write iteration works on a snapshot, so a listener removed during onEvent still
     * hears the current event and misses only later ones.
     */
    private final List<OnZeusEventListener> listeners = new CopyOnWriteArrayList<>();

    private ZeusEventManager() {
    }

    public static ZeusEventManager getInstance() {
        return INSTANCE;
    }

    public void addOnZeusEventListener(OnZeusEventListener listener) {
        // Nulls and duplicates (by equals) are skipped.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnZeusEventListener(OnZeusEventListener listener) {
        listeners.remove(listener);
    }

    public void onEvent(int eventCode, String extra) {
        LogUtils.d(TAG, "[zeus event] code=" + eventCode + ",extra=" + extra);
        // Dispatch is synchronous, and an exception from one listener keeps the later ones from
        // hearing the event.
        for (OnZeusEventListener listener : listeners) {
            listener.onEvent(eventCode, extra);
        }
    }
}
