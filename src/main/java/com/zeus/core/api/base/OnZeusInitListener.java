package com.zeus.core.api.base;

/**
 * Hears that the platform has been set up for the game's activity.
 */
public interface OnZeusInitListener {
    void onInitSuccess();
}
