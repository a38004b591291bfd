package com.zeus.core.api.base;

/**
 * Hears that an action (store visit, share) that may earn a reward is done.
 */
public interface OnRewardCallback {
    void onReward(String extra);
}
