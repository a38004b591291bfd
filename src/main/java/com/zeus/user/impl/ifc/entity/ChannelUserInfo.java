/*
 * A plain mutable holder for what a channel SDK reports after login, handed to the SDK through
 * OnChannelLoginListener.onLoginSuccess; all four fields stay null until set.
 */
package com.zeus.user.impl.ifc.entity;

/**
 * The user a channel SDK logged in; the extra info carries the channel's session (e.g. a sid).
 */
public class ChannelUserInfo {

    private String channelName;
    private String channelUserId;
    private String channelUserName;
    /**
     * Opaque channel data that this class never parses.
     */
    private String channelExtraInfo;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getChannelUserName() {
        return channelUserName;
    }

    public void setChannelUserName(String channelUserName) {
        this.channelUserName = channelUserName;
    }

    public String getChannelExtraInfo() {
        return channelExtraInfo;
    }

    public void setChannelExtraInfo(String channelExtraInfo) {
        this.channelExtraInfo = channelExtraInfo;
    }

    @Override
    public String toString() {
        // channelExtraInfo is left out, so logging this object does not print the channel's
        // session data.
        return "ChannelUserInfo{channelName='" + channelName + "', channelUserId='" + channelUserId
                + "', channelUserName='" + channelUserName + "'}";
    }
}
