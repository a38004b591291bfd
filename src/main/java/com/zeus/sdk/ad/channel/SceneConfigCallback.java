package com.zeus.sdk.ad.channel;

import com.alibaba.fastjson.JSON;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.net.AdDataCallback;
import com.zeus.sdk.ad.module.AdConfig;

/**
 * Stores a newly loaded scene config in memory and in the cache, so canShowAd can restore it
 * later.
 */
final class SceneConfigCallback implements AdDataCallback<AdConfig> {
    @Override
    public void onSuccess(AdConfig config) {
        // The config is replaced in memory before it is cached, so canShowAd uses the new config
        // even if caching fails.
        AdSceneConfig.adConfig = config;
        String json = JSON.toJSON(config).toString();
        LogUtils.d(AdSceneConfig.TAG, "[load ad scene config success] " + json);
        ZeusCache.getInstance().saveString("ads_scene_config", json);
        // Sets a flag in the cache recording that a config has been received at least once.
        ZeusCache.getInstance().saveBoolean("ads_has_ad_config", true);

        // Only after the first successful load: query the reward ad with the default cache scene.
        if (!AdSceneConfig.configRequested) {
            AdSceneConfig.configRequested = true;
            var activity = AresAdSdk.getInstance().getActivity();
            AresAdSdk.getInstance().hasRewardAd(activity, "defaultCache");
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        // On failure, the previous config in memory and in the cache is kept.
        LogUtils.w(AdSceneConfig.TAG, "[load ad scene config failed] code=" + code + ",msg=" + msg);
    }

}
