package com.zeus.user.api.privilege;

/**
 * Tells the game whether it was started from the game centre (with its privilege link) or
 * normally.
 */
public interface OnGameCenterLaunchListener {
    void onGameCenterLaunch(boolean matched);

    void onNormalLaunch();
}
