/*
 * Mutable holder for the outcome of one ad request: the channel, ad type and slot it concerned,
 * whether an ad is ready, a message and the callback type. It has no logic of its own; each field
 * stays null or false until its setter is called, and each getter returns whatever was last set.
 */
package com.zeus.sdk.ad.plugin.cache;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;

/**
 * 广告请求状态
 */
public class AdRequestState {

    private AdChannel channel;
    private AdType adType;
    private String slotId;
    /**
     * Defaults to false, so a state built without calling setReady reads as not ready.
     */
    private boolean ready;
    private String message;
    private AdCallbackType callbackType;

    public AdCallbackType getCallbackType() {
        return callbackType;
    }

    public void setCallbackType(AdCallbackType callbackType) {
        this.callbackType = callbackType;
    }

    public void setChannel(AdChannel channel) {
        this.channel = channel;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public AdChannel getChannel() {
        return channel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getSlotId() {
        return slotId;
    }


    public String getMessage() {
        return message;
    }

    public boolean isReady() {
        return ready;
    }
}
