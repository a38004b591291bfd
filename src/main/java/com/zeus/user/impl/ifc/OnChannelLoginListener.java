/*
 * UserServiceAdapter's default login calls onLoginFailed with code 302 and a "don't support login"
 * message.
 */
package com.zeus.user.impl.ifc;

import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

/**
 * The channel SDK's login result.
 */
public interface OnChannelLoginListener {
    void onLoginSuccess(ChannelUserInfo channelUserInfo);

    void onLoginFailed(int code, String msg);
}
