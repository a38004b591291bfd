/*
 * Starts the ad system from one activity by running the setup of block status, ad config, ad
 * manager, channel config listener and fullscreen ads, in that fixed order.
 */
package com.zeus.ads.api;

import android.app.Activity;

import com.zeus.ads.impl.core.ad.AdConfigManager;
import com.zeus.ads.impl.platform.AdPlatformManager;
import com.zeus.ads.impl.platform.ChannelConfigLoader;
import com.zeus.ads.impl.reward.AdManager;
import com.zeus.ads.impl.reward.fullscreen.FullscreenAdManager;
import com.zeus.log.api.LogUtils;

/**
 * 广告入口：初始化广告插件、平台配置与游戏事件监听
 */
public class ZeusAds {
    private static final String TAG = ZeusAds.class.getName();
    private static final ZeusAds INSTANCE = new ZeusAds();

    private ZeusAds() {
    }

    public static ZeusAds getInstance() {
        return INSTANCE;
    }

    /**
     * Has no guard against a second call, which repeats every step.
     */
    public void init(Activity activity) {
        LogUtils.d(TAG, "[ads init] " + activity);
        AdPlatformManager.initBlockStatus();
        AdConfigManager.getInstance().init(activity);
        AdManager.getInstance().init(activity);
        ChannelConfigLoader.registerConfigListener();
        FullscreenAdManager.init();
    }
}
