/*
 * TimerTask that asks the owner's delegate to schedule an ad check, but only when NetworkTypeUtils
 * reports network type 11 and a delegate exists.
 */
package com.zeus.sdk.ad.controller;

import com.zeus.sdk.ad.tool.NetworkTypeUtils;

import java.util.TimerTask;

class AdFallbackTimerTask extends TimerTask {
    AdFallbackTimerTask(final AdController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Both conditions are checked again on every timer run, so a run with any other network
        // type or a null delegate does nothing.
        if (NetworkTypeUtils.getNetworkType() == 11 && owner.delegate != null) {
            owner.delegate.scheduleAdCheck();
        }
    }

    final AdController owner;
}
