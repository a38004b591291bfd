package com.zeus.core.api.base;

/**
 * Lets the game show its own exit screen when the channel has no exit of its own.
 */
public interface OnShowGameExitUI {
    void onShowGameExitUI();
}
