/*
 * Runnable that walks the channel keys of an AdManager's ad map and asks AdParamManager to load ad
 * parameters for four listed channels found there.
 */
package com.zeus.sdk.ad.channel;

import com.zeus.sdk.ad.base.AdChannel;

import java.util.Iterator;
import java.util.Map;

class ChannelLoadTask implements Runnable {
    /**
     * Manager whose adsByChannel map is read on each run.
     */
    final AdManager store;

    ChannelLoadTask(AdManager adManager) {
        this.store = adManager;
    }

    @Override
    public void run() {
        // 为已有的GDT、OPPO、VIVO、小米广告渠道加载广告参数
        Iterator<? extends Map.Entry<AdChannel, ?>> adIterator = store.adsByChannel.entrySet().iterator();
        while (adIterator.hasNext()) {
            Map.Entry<AdChannel, ?> adEntry = adIterator.next();
            AdChannel channel = adEntry.getKey();
            // Channels other than these four are skipped.
            if (channel == AdChannel.GDT_AD ||
                    channel == AdChannel.OPPO_AD ||
                    channel == AdChannel.VIVO_AD ||
                    channel == AdChannel.XIAOMI_AD) {
                // Map keys are distinct, so each matching channel loads once per run.
                AdParamManager.loadAdParams(channel);
            }
        }
    }
}
