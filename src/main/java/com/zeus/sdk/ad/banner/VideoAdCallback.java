/*
 * Reacts to video ad callbacks for a VideoAdManager by retrying failed requests on the next queued
 * channel. An ERROR_AD while the manager's videoFlag is set pulls the next ChannelStatus from the
 * manager, skips a HERMES_AD entry when replacement is not allowed, and shows the video through
 * that channel's plugin on the SDK's current activity. A SHOW_AD clears videoFlag and resets the
 * manager's video state, which stops further retries; other callback types and ad types are
 * ignored.
 */
package com.zeus.sdk.ad.banner;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.plugin.AdCallbackListener;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.plugin.cache.ChannelStatus;

/**
 * 视频广告回调类
 */
class VideoAdCallback implements AdCallbackListener {

    final VideoAdManager manager;

    VideoAdCallback(VideoAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdCallback(AdChannel channelKey, AdType adType, final AdCallbackType callbackType, String sceneKey, boolean show) {
        if (adType == AdType.VIDEO) {
            if (callbackType == AdCallbackType.ERROR_AD) {
                // Retries happen only while videoFlag is set; SHOW_AD below clears it.
                if (manager.videoFlag) {
                    ChannelStatus channelStatus = manager.pollChannelStatus();
                    if (channelStatus != null) {
                        // When isReplaceable is false, a HERMES_AD entry is consumed without use
                        // and the entry after it is tried instead; the skipped entry is not put
                        // back.
                        if (channelStatus.getChannel() == AdChannel.HERMES_AD) {
                            boolean switchable = AdChannelSelector.isReplaceable();
                            LogUtils.d(VideoAdManager.TAG, "[request " + channelKey + " channel " + adType + " ad failed,replaceable switch] " + switchable);
                            CPDebugLogUtils.d("[request " + channelKey + " channel " + adType + " ad failed,replaceable switch] " + switchable);
                            if (!switchable) {
                                channelStatus = manager.pollChannelStatus();
                            }
                        }
                        if (channelStatus != null) {
                            IAd plugin = (IAd) manager.channelAds.get(channelStatus.getChannel());
                            // Nothing is shown if the channel has no plugin or the SDK has no
                            // current activity, yet the polled entry is still consumed.
                            if (plugin != null && AresAdSdk.getInstance().getActivity() != null) {
                                manager.currentAd = plugin;
                                LogUtils.d(VideoAdManager.TAG, "[use next " + channelStatus.getChannel() + " channel to request video ad] " + channelStatus.getTag());
                                CPDebugLogUtils.d("[use next " + channelStatus.getChannel() + " channel to request video ad] " + channelStatus.getTag());
                                // The retry reuses the scene tag and enabled flag stored in the
                                // ChannelStatus, along with the container the manager resolves for
                                // that activity.
                                manager.currentAd.showVideoAd(AresAdSdk.getInstance().getActivity(), manager.resolveContainer(AresAdSdk.getInstance().getActivity()), channelStatus.getTag(), channelStatus.isEnabled());
                                AresAnalyticsAgent.onEvent(plugin.getAdChannel() == AdChannel.HERMES_AD ? "no_channel_call_hermes_ad" : "no_hermes_call_channel_ad");
                            }
                        }
                    }
                }
            } else if (callbackType == AdCallbackType.SHOW_AD) {
                manager.videoFlag = false;
                manager.resetVideoState();
            }
        }
    }

}
