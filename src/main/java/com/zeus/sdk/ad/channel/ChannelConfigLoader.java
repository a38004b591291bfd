package com.zeus.sdk.ad.channel;

import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.LogUtils;

final class ChannelConfigLoader implements Runnable {
    ChannelConfigLoader() {
    }

    @Override
    public void run() {
        // When the cache reports that an ad config already exists, the asset file is not read, and
        // channelConfigs keeps its current value, which may still be null.
        if (!ZeusCache.getInstance().getBoolean("ads_has_ad_config")) {
            AdChannelConfig.channelConfigs = AdChannelConfig.loadChannelConfig(ZeusSDK.getInstance().getContext(), "ares_channel_config.properties");
            LogUtils.d(AdChannelConfig.TAG, "[load splash ad config success] " + AdChannelConfig.channelConfigs);
        }
    }
}
