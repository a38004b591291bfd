/*
 * Periodic timer job that tops up the ad cache: each run picks holders whose full-screen video or
 * interstitial ad exists but is not ready and reloads them in one sequential batch, whose result
 * is only logged.
 */
package com.zeus.ads.impl.fullscreen.cache;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

class CacheRefreshTask extends TimerTask {
    final FullScreenVideoManager manager;

    CacheRefreshTask(FullScreenVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.loading || manager.showing) { // 正在加载广告或正在显示广告，跳过不处理
            return;
        }

        if (manager.adHolders == null || manager.adHolders.size() <= 0) { // 没有广告配置信息
            return;
        }

        List<AdHolder> adHolders = new ArrayList<>();
        for (AdHolder adHolder : manager.adHolders) {
            IFullScreenVideoAd fullScreenVideoAd = adHolder.getFullScreenVideoAd();
            IInterstitialAd interstitialAd = adHolder.getInterstitialAd();
            // A holder qualifies if either of its ads is present and not ready; a holder whose ads
            // are all ready, or that has neither ad, is skipped.
            if ((fullScreenVideoAd != null && !fullScreenVideoAd.isReady()) || (interstitialAd != null && !interstitialAd.isReady())) {
                adHolders.add(adHolder);
            }
        }

        if (adHolders.size() <= 0) {
            return;
        }

        LogUtils.d(FullScreenVideoManager.TAG, "[start to cache fullscreen video ad] " + adHolders);

        // The loader is started without keeping a reference; its own timeout and callbacks close
        // the batch.
        FullScreenVideoAdLoader loader = new FullScreenVideoAdLoader(adHolders, new CacheLoadListener(this));
        loader.start();
    }
}
