package com.zeus.user.api.activities;

import com.zeus.user.api.activities.entity.GoldInfo;

/**
 * Result of querying the player's gold.
 */
public interface OnQueryGoldListener {
    void onSuccess(GoldInfo goldInfo);

    void onFailed(int code, String msg);
}
