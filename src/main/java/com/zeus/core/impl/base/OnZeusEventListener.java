package com.zeus.core.impl.base;

/**
 * Hears the SDK's events: 1 game exit, 2 auth success, 3 and 6 pay success, 4 pay cancel,
 * 5 pay failed, 7 switched to background.
 */
public interface OnZeusEventListener {
    void onEvent(int eventCode, String extra);
}
