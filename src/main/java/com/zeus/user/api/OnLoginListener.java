package com.zeus.user.api;

import com.zeus.user.api.entity.UserInfo;

/**
 * The game's login (and bind-account) result.
 */
public interface OnLoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int code, String msg);
}
