/*
 * Defers a reward-template preload so it can run later, such as on another thread. The constructor
 * only stores its arguments. run reads the campaign's template URL, looks up that URL in
 * ResourceDownloadManager, and passes the result with the stored values to
 * RewardResourceManager.preloadTemplate.
 */
package com.mintegral.msdk.reward.resource;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.videocommon.download.ResourceDownloadManager;
import com.mintegral.msdk.videocommon.listener.PreloadListener;

import java.util.List;

final class TemplatePreloadRunnable implements Runnable {
    final RewardResourceManager manager;
    final boolean flag;
    final WindVaneWebView webView;
    final CampaignEx campaign;
    final List list;
    final String key;
    final PreloadListener listener;
    final String tag;

    TemplatePreloadRunnable(RewardResourceManager manager, boolean flag, WindVaneWebView webView, CampaignEx campaign, List list, String key, PreloadListener listener, String tag) {
        this.manager = manager;
        this.flag = flag;
        this.webView = webView;
        this.campaign = campaign;
        this.list = list;
        this.key = key;
        this.listener = listener;
        this.tag = tag;
    }

    // Preloads the campaign's reward template into the web view.
    @Override
    public final void run() {
        LogUtil.d("RewardCampaignsResourceManager_test", "开始预加载播放模板 55");
        // The same template URL is both the load target and the lookup key, so both refer to one
        // entry. loadCallback is read from the manager when run executes, not when this runnable
        // is built.
        manager.preloadTemplate(flag, webView, campaign.getRewardTemplateMode().getUrl(), 0, campaign, list, ResourceDownloadManager.getInstance().lookup(campaign.getRewardTemplateMode().getUrl()), key, listener, tag, manager.loadCallback);
    }
}
