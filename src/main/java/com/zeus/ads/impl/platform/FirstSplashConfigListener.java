package com.zeus.ads.impl.platform;

import com.zeus.ads.impl.reward.AdManager;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

final class FirstSplashConfigListener implements Runnable {
    FirstSplashConfigListener() {
    }

    @Override
    public void run() {
        // When the cache reports that an ad config already exists, the asset file is not read, and
        // configList keeps its current value, which may still be null.
        if (!ZeusCache.getInstance().getBoolean("ads_has_ad_config")) {
            ChannelConfigLoader.configList = ChannelConfigLoader.loadConfigFromAssets(AdManager.getInstance().getContext(), "zeus_ads_first_splash_ad_config");
            LogUtils.d(ChannelConfigLoader.TAG, "[load splash ad config success] " + ChannelConfigLoader.configList);
        }
    }
}
