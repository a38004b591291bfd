/*
 * Game-facing rewarded video entry that hands every call to the RewardVideoManager singleton, so
 * the listener and the loaded ad live there.
 */
package com.zeus.ads.api.reward;

import android.app.Activity;

import com.zeus.ads.impl.rewardvideo.RewardVideoManager;

/**
 * 激励视频广告入口
 */
public class ZeusRewardVideoAd {
    private static final ZeusRewardVideoAd INSTANCE = new ZeusRewardVideoAd();

    private ZeusRewardVideoAd() {
    }

    public static ZeusRewardVideoAd getInstance() {
        return INSTANCE;
    }

    public void setAdListener(IRewardVideoAdListener listener) {
        RewardVideoManager.getInstance().setAdListener(listener);
    }

    public boolean isReady() {
        return RewardVideoManager.getInstance().isReady();
    }

    /**
     * Maps to preload, which loads without showing.
     */
    public void load(Activity activity) {
        RewardVideoManager.getInstance().preload(activity);
    }

    /**
     * Maps to requestShow with the scene; whether it loads first is decided by RewardVideoManager.
     */
    public void loadAndShow(Activity activity, String scene) {
        RewardVideoManager.getInstance().requestShow(activity, scene);
    }

    public void destroy() {
        RewardVideoManager.getInstance().destroy();
    }
}
