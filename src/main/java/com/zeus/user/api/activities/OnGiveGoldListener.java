package com.zeus.user.api.activities;

/**
 * Result of giving gold (activity points) to the player.
 */
public interface OnGiveGoldListener {
    void onSuccess();

    void onFailed(int code, String msg);
}
