package com.zeus.core.impl.base;

/**
 * Told when the player's login has been confirmed by the server.
 */
public interface AuthCallback {
    void onAuthSuccess();
}
