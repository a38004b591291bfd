package com.zeus.core.api.base;

/**
 * Hears that the game is about to exit.
 */
public interface OnGameExitListener {
    void onGameExit();
}
