/*
 * Chooses one channel plugin for the splash ad and asks it to show either a native splash or a
 * regular splash. selectSplashAd takes the first reward-filtered channel when the source is
 * profitable, or the first non-profit channel otherwise, and looks it up in channelAdMap.
 * showSplashAd then checks that channel against AdChannelConfig and the plugin's default params to
 * decide which call to make, and remembers the plugin so closeAd can reach it. init supplies the
 * channel lists and map; until it runs, they are null.
 */
package com.zeus.sdk.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.controller.AdSourceType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.channel.AdChannelConfig;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.channel.AdSceneConfig;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.List;
import java.util.Map;

public class SplashAdManager {

    private static final String TAG = "com.zeus.sdk.ad.a.a.d.p";
    /**
     * 当前渠道总开关
     */
    private List<AdChannel> channels;
    /**
     * 无广告时当前渠道开关
     */
    private List<AdChannel> nonProfitChannels;

    /**
     * 渠道广告接口类封装集合
     */
    private Map<AdChannel, IAd> channelAdMap;

    /**
     * The plugin chosen by the last showSplashAd, which closeAd uses. It stays unchanged when
     * config refuses the channel, and it is null after release or after a failed selection.
     */
    private IAd currentAd;

    public SplashAdManager() {
    }

    /**
     * 在渠道匹配广告优先级的基础上筛选出最终需要请求的渠道
     *
     * @return 指定需要展示的对象
     */
    private IAd selectSplashAd() {
        // Only one channel is chosen and nothing is queued for fallback; any source other than the
        // two cases leaves responseChannel null.
        AdSourceType source = AdChannelSelector.selectAdSource();
        AdChannel responseChannel = null;
        List<AdChannel> enabledChannels;
        switch (source) {
            case PROFITABILITY: {
                enabledChannels = AdChannelSelector.filterRewardChannels(AdType.SPLASH, channels, channelAdMap);
                if (enabledChannels != null && enabledChannels.size() > 0) {
                    responseChannel = enabledChannels.get(0);
                }
            }
            break;
            case NON_PROFITABILITY: {
                if (nonProfitChannels.size() > 0) {
                    responseChannel = nonProfitChannels.get(0);
                }
            }
            break;
            default:
                break;
        }
        IAd currentChannelAd = null;
        if (channelAdMap != null && channelAdMap.size() > 0) {
            // A null or unmapped channel yields no plugin, and showSplashAd reports the failure to
            // its listener.
            currentChannelAd = channelAdMap.get(responseChannel);
        }
        if (currentChannelAd != null) {
            LogUtils.d(TAG, "[splash select's channel ad sdk] " + responseChannel);
            CPDebugLogUtils.d("[splash select's channel ad sdk] " + responseChannel);
            AresAnalyticsAgent.onEvent(currentChannelAd.getAdChannel() == AdChannel.HERMES_AD ? "call_hermes_ad" : "call_channel_ad");
        }
        return currentChannelAd;
    }

    public void closeAd() {
        if (null != currentAd) {
            currentAd.closeAd(AdType.SPLASH);
        }
    }

    /**
     * 游戏内开场动态（或者静态）启动广告展示接口
     *
     * @param activity         活动场景
     * @param gameActivity     游戏场景
     * @param contentView      广告容器层
     * @param loadResouceId    资源ID
     * @param location         位置
     * @param splashAdListener 广告结果回调接口
     */
    public void showSplashAd(final Activity activity, Class<Activity> gameActivity, final ViewGroup contentView, int loadResouceId, String location, final ISplashAdListener splashAdListener) {
        IAd adPlugin = selectSplashAd();//目标广告
        if (adPlugin != null) {
            AdChannel currentChannel = adPlugin.getAdChannel();
            // The chosen channel is used when config has not loaded yet or when config allows
            // splash for it; otherwise the listener gets onAdFailed and currentAd is left as it
            // was.
            if (AdChannelConfig.isConfigNotLoaded() || AdChannelConfig.isSplashChannelAllowed(currentChannel)) {
                Map<String, String> channelConfig = PluginTools.getDefaultAdParams(currentChannel);
                if (channelConfig != null) {
                    String splashAd = channelConfig.get("splashAd");
                    // The native splash is used only when the channel's splashAd param is "3" or
                    // "4" and the scene config allows a NATIVE ad at this location. Any other
                    // value, a missing key or missing params fall back to the regular splash.
                    if (("3".equals(splashAd) || "4".equals(splashAd)) && AdSceneConfig.canShowAd(AdType.NATIVE,location)) {
                        LogUtils.d(TAG, "[request " + currentChannel + " channel native splash ad] " + location);
                        CPDebugLogUtils.d("[request " + currentChannel + " channel native splash ad] " + location);
                        adPlugin.showNativeSplashAd(activity, gameActivity, contentView, loadResouceId, location, splashAdListener);
                    } else {
                        LogUtils.d(TAG, "[request " + currentChannel + " channel splash ad] " + location);
                        CPDebugLogUtils.d("[request " + currentChannel + " channel splash ad] " + location);
                        adPlugin.showSplashAd(activity, gameActivity, contentView, loadResouceId, location, splashAdListener);
                    }
                } else {
                    LogUtils.d(TAG, "[request " + currentChannel + " channel splash ad] " + location);
                    CPDebugLogUtils.d("[request " + currentChannel + " channel splash ad] " + location);
                    adPlugin.showSplashAd(activity, gameActivity, contentView, loadResouceId, location, splashAdListener);
                }
            } else {
                if (splashAdListener != null) {
                    splashAdListener.onAdFailed("no ad config,can't show splash ad.");
                }
                return;
            }
        } else {
            // Without a listener, a null plugin is not even logged; either way, currentAd becomes
            // null below.
            if (splashAdListener != null) {
                CPDebugLogUtils.e("[request channel splash ad error] channel ad plugin is null.");
                splashAdListener.onAdFailed("[request channel splash ad error] channel ad plugin is null.");
            }
        }
        currentAd = adPlugin;
    }

    /**
     * Must be called before showSplashAd; the lists and the map are kept by reference.
     */
    public void init(Map<AdChannel, IAd> channelAdMap, List<AdChannel> channels, List<AdChannel> nonProfitChannels) {
        this.channelAdMap = channelAdMap;
        this.channels = channels;
        this.nonProfitChannels = nonProfitChannels;
    }

    /**
     * Only drops the closeAd target; the channel lists and map stay in place.
     */
    public void release() {
        currentAd = null;
    }
}
