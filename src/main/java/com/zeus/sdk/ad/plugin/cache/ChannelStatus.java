/*
 * Plain mutable holder pairing an ad channel with a tag and an enabled switch; enabled stays false
 * and the other fields null until their setters are called.
 */
package com.zeus.sdk.ad.plugin.cache;

import com.zeus.sdk.ad.base.AdChannel;

public class ChannelStatus {

    private AdChannel channel;
    private String tag;
    private boolean enabled;

    public AdChannel getChannel() {
        return channel;
    }

    public void setChannel(AdChannel channel) {
        this.channel = channel;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
