/*
 * Writes two block flags into ZeusCache when run: normal ads under "ads_block_normal_ad" and
 * splash ads under "ads_block_splash_ad", then logs both. The flags are fixed when the object is
 * made, so each instance always saves the same pair.
 */
package com.zeus.ads.impl.platform;

import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

/**
 * 保存广告屏蔽状态，下次启动时由 initBlockStatus 读取
 */
final class BlockAdEvent implements Runnable {
    private final boolean blockNormalAd;
    private final boolean blockSplashAd;

    BlockAdEvent(boolean blockNormalAd, boolean blockSplashAd) {
        this.blockNormalAd = blockNormalAd;
        this.blockSplashAd = blockSplashAd;
    }

    @Override
    public void run() {
        ZeusCache.getInstance().saveBoolean("ads_block_normal_ad", blockNormalAd);
        ZeusCache.getInstance().saveBoolean("ads_block_splash_ad", blockSplashAd);
        LogUtils.d(AdPlatformManager.TAG, "[save block status] " + blockNormalAd + "," + blockSplashAd);
    }
}
