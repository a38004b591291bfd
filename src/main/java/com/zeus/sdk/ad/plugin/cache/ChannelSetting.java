/*
 * Plain mutable holder pairing an ad channel with a name and a boolean flag; fields stay null or
 * false until set, and there is no other logic.
 */
package com.zeus.sdk.ad.plugin.cache;

import com.zeus.sdk.ad.base.AdChannel;

public class ChannelSetting {

    private AdChannel channel;
    private String name;
    private boolean flag;

    public AdChannel getChannel() {
        return channel;
    }

    public void setChannel(AdChannel channel) {
        this.channel = channel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }


    public boolean isFlag() {
        return flag;
    }
}
