/*
 * Runnable that reloads the ad scene config, closes all channels on the owner's delegate when one
 * is set, then calls AdChannelSelector.loadAdAggre; both static loads run even without a delegate.
 */
package com.zeus.sdk.ad.controller;

import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.channel.AdSceneConfig;

class AdCleanupTask implements Runnable {
    AdCleanupTask(AdController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdSceneConfig.loadAdConfig();
        if ((owner.delegate != null)) {
            owner.delegate.closeAllChannels();
        }

        AdChannelSelector.loadAdAggre();
    }

    final AdController owner;
}
