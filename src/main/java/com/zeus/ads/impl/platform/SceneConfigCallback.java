package com.zeus.ads.impl.platform;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.impl.api.entity.AdConfig;
import com.zeus.ads.impl.reward.AdManager;
import com.zeus.ads.impl.reward.http.HttpRequester;
import com.zeus.ads.impl.rewardvideo.RewardVideoManager;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

/**
 * Stores a newly loaded scene config in memory and in the cache, so canShow can restore it
 * later.
 */
final class SceneConfigCallback implements HttpRequester.Callback<AdConfig> {
    @Override
    public void onSuccess(AdConfig config) {
        // The config is replaced in memory before it is cached, so canShow uses the new config
        // even if caching fails.
        AdSceneChecker.adConfig = config;
        String json = JSON.toJSON(config).toString();
        LogUtils.d(AdSceneChecker.TAG, "[load ad scene config success] " + json);
        ZeusCache.getInstance().saveString("ads_scene_config", json);
        // Sets a flag in the cache recording that a config has been received at least once.
        ZeusCache.getInstance().saveBoolean("ads_has_ad_config", true);

        // Only after the first successful load: cache the reward ad.
        if (!AdSceneChecker.configRequested) {
            AdSceneChecker.configRequested = true;
            RewardVideoManager.getInstance().loadAd(AdManager.getInstance().getActivity(), true);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        // On failure, the previous config in memory and in the cache is kept.
        LogUtils.w(AdSceneChecker.TAG, "[load ad scene config failed] code=" + code + ",msg=" + msg);
    }

}
