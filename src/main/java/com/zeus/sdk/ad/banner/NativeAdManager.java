/*
 * Manages native (feed) ads: it picks one channel plugin according to the ad source, asks that
 * plugin whether an ad is available, and forwards show, hide, close and touch calls to it.
 * hasNativeAd and showNativeAd share state. hasNativeAd stores its chosen plugin in currentAd and
 * its result in requestFlag, and the next showNativeAd reuses that plugin once instead of
 * selecting again. Each selection also refills a retry queue with the other candidate channels,
 * which pollCacheItem hands out later. requestBannerNativeAd builds and positions a FrameLayout in
 * the activity's content view and then calls showNativeAd. init must run before the show, check
 * and cache methods, because it creates the container map, retry queue and flags they use.
 */
package com.zeus.sdk.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.controller.AdSourceType;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.plugin.cache.ChannelSetting;
import com.zeus.sdk.ad.tool.ScreenUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAdManager {

    static final String TAG = "com.zeus.sdk.ad.a.a.d.n";
    /**
     * 信息流广告容器FrameLayout封装对象，key=activity.hashcode,value=container;
     */
    private Map<Integer, ViewGroup> containerMap;

    /**
     * 当前显示信息流广告的容器
     */
    ViewGroup container;

    /**
     * 信息流广告状态回调
     */
    INativeAdListener listener;

    /**
     * 当前渠道总开关
     */
    private List<AdChannel> channels;

    /**
     * 无广告时当前渠道开关
     */
    private List<AdChannel> nonProfitChannels;

    /**
     * 渠道信息流广告接口类封装集合
     */
    Map<AdChannel, IAd> channelAdMap;

    /**
     * 渠道信息流广告接口类封装集合备份
     */
    private Map<AdChannel, IAd> channelAdMapCopy;

    /**
     * 优先级渠道信息流广告接口类封装
     */
    IAd currentAd;

    /**
     * 是否已请求展示信息流广告
     */
    boolean isShowing = false;

    /**
     * Set by hasNativeAd to its result and cleared by showNativeAd's getAndSet(false), so a
     * positive availability check lets exactly the next show reuse currentAd without selecting
     * again.
     */
    private AtomicBoolean requestFlag;

    /**
     * 缓存各个已被点亮的渠道对象，供重试机制使用
     */
    private ConcurrentLinkedQueue<ChannelSetting> cacheQueue;

    /**
     * True once at least one retry setting has been queued since the last clearCache;
     * pollCacheItem returns null while it is false.
     */
    private AtomicBoolean cacheReady;

    /**
     * 设置信息流广告宽度
     */
    int adWidth;

    /**
     * 设置信息流广告高度
     */
    int adHeight;

    /**
     * 在渠道匹配广告优先级的基础上筛选出最终需要请求的渠道
     *
     * @param container 容器
     * @param sceneKey  场景点
     * @return 指定需要展示的对象
     */
    private IAd selectAndCacheAd(final ViewGroup container, final String sceneKey, boolean show, INativeAdListener adListener) {
        // The source decides which list supplies the preferred channel: the first filtered channel
        // when profitable, or the first non-profit channel otherwise; any other source leaves
        // responseChannel null, and then no plugin is returned.
        AdSourceType source = AdChannelSelector.selectAdSource();
        AdChannel responseChannel = null;
        List<AdChannel> enabledChannels = AdChannelSelector.filterNormalChannels(AdType.NATIVE, channels, channelAdMap);
        // The copy is replaced on every selection, and hasNativeAd reads it afterwards to try
        // fallbacks; it is null when either the filtered list or channelAdMap is null.
        channelAdMapCopy = buildChannelAdMap(enabledChannels);
        IAd currentChannelAd = null;
        switch (source) {
            case PROFITABILITY: {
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
        //加到重试缓存
        cacheQueue.clear();
        if (channelAdMapCopy != null && channelAdMapCopy.size() > 0) {
            Iterator<Map.Entry<AdChannel, IAd>> iterator = channelAdMapCopy.entrySet().iterator();
            Map.Entry<AdChannel, IAd> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                AdChannel key = entry.getKey();
                IAd adPlugin = entry.getValue();
                // The preferred channel's plugin is returned only if that channel is a key of the
                // copy; a non-profit channel is a key only when it is also in the filtered list,
                // or when buildChannelAdMap added it because replacement is allowed.
                if (key == responseChannel) {
                    currentChannelAd = adPlugin;
                } else {
                    // Every other channel is queued for retry with the scene and show flag, but
                    // only when a scene key was given; HERMES_AD is queued only if
                    // shouldShowHermesAd allows it. Queue order follows the HashMap's iteration
                    // order, not the order of the channel list.
                    if (sceneKey != null && (AdChannelSelector.shouldShowHermesAd() || key != AdChannel.HERMES_AD)) {
                        ChannelSetting setting = new ChannelSetting();
                        setting.setChannel(key);
                        setting.setName(sceneKey);
                        setting.setFlag(show);
                        cacheQueue.offer(setting);
                        cacheReady.set(true);
                        LogUtils.d(TAG, "[native ad cache " + setting.getChannel() + " channel plugin] " + setting.getName());
                        CPDebugLogUtils.d("[native ad cache " + setting.getChannel() + " channel plugin] " + setting.getName());
                    }
                }
            }
        }
        if (currentChannelAd != null) {
            LogUtils.d(TAG, "[native select's channel ad sdk] " + responseChannel);
            CPDebugLogUtils.d("[native select's channel ad sdk] " + responseChannel);
            AresAnalyticsAgent.onEvent(currentChannelAd.getAdChannel() == AdChannel.HERMES_AD ? "call_hermes_ad" : "call_channel_ad");
        }
        return currentChannelAd;
    }

    /**
     * Maps each filtered channel to its plugin from channelAdMap, then adds the first non-profit
     * channel when replacement is allowed, so that channel can also be chosen or retried; a
     * channel that is already present keeps a single entry.
     */
    private Map<AdChannel, IAd> buildChannelAdMap(List<AdChannel> channels) {
        if (channels == null || channelAdMap == null) {
            return null;
        }
        Map<AdChannel, IAd> adMap = new HashMap<>(2);
        IAd ad;
        for (AdChannel channel : channels) {
            ad = channelAdMap.get(channel);
            adMap.put(channel, ad);
        }
        if (nonProfitChannels != null && nonProfitChannels.size() > 0 && AdChannelSelector.isReplaceable()) {
            AdChannel channel = nonProfitChannels.get(0);
            ad = channelAdMap.get(channel);
            adMap.put(channel, ad);
        }
        return adMap;
    }

    /**
     * 获取缓存队列中的第一个ChannelSetting
     */
    final ChannelSetting pollCacheItem() {
        // Returns null until something has been queued; after that, each call removes one setting,
        // and null comes back once the queue is empty.
        if (cacheReady.get() && cacheQueue != null) {
            return cacheQueue.poll();
        } else {
            return null;
        }
    }

    /**
     * 清除缓存
     */
    final void clearCache() {
        cacheQueue.clear();
        cacheReady.set(false);
    }

    /**
     * 设置信息流对象尺寸
     *
     * @param adWidth  广告宽度
     * @param adHeight 广告高度
     */
    public void setNativeAdSize(int adWidth, int adHeight) {
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

    /**
     * 移除当前所有广告和容器
     */
    public void removeContainer(Activity activity) {
        if (activity == null) {
            return;
        }
        FrameLayout rootGroup = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout curFrameContainer = (FrameLayout) containerMap.get(activity.hashCode());
        // Only a container that is still attached is detached and forgotten; if it is the one the
        // current ad was shown in, the listener and container references are dropped too.
        if (curFrameContainer != null && curFrameContainer.getParent() != null) {
            curFrameContainer.removeAllViews();
            rootGroup.removeView(curFrameContainer);
            containerMap.remove(activity.hashCode());
            if (curFrameContainer.equals(container)) {
                //置空
                listener = null;
                container = null;
            }
        }
        // A container passed straight to showNativeAd is not tracked in containerMap, so it is
        // matched by comparing its context's hash with the activity's hash, and it is only
        // emptied, not detached.
        if (container != null) {
            //当前广告和容器依附的activity
            Context context = container.getContext();
            if (context != null && container.getContext().hashCode() == activity.hashCode()) {
                container.removeAllViews();
                container = null;
            }
        }
    }

    /**
     * 显示信息流广告
     *
     * @param activity         activity
     * @param container        广告容器
     * @param sceneKey         可以为null
     * @param show             是否显示
     * @param nativeAdListener 事件回调
     */
    public void showNativeAd(final Activity activity, final ViewGroup container, final String sceneKey, boolean show, final INativeAdListener nativeAdListener) {
        // A null activity is reported both to ChannelCallbackHelper as ERROR_AD with code 1501 and
        // to the listener, and no other state changes.
        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(null, AdCallbackType.ERROR_AD, 1501, "activity is null", AdType.NATIVE, sceneKey, show);
            if (nativeAdListener != null) {
                nativeAdListener.onAdError(1501, "activity is null");
            }
            return;
        }
        IAd adPlugin = currentAd;//目标广告
        // getAndSet(false) consumes the flag: right after hasNativeAd returned true, this call
        // reuses the plugin it found; otherwise, and on every later call, a fresh selection is
        // made, which also refills the retry queue.
        if (!requestFlag.getAndSet(false)) {
            adPlugin = selectAndCacheAd(container, sceneKey, show, nativeAdListener);
        }
        if (adPlugin != null) {
            AdChannel currentChannel = adPlugin.getAdChannel();
            // The size from setNativeAdSize is pushed to the plugin before each show; both values
            // stay 0 if it was never called.
            adPlugin.setNativeAdSize(adWidth, adHeight);
            LogUtils.d(TAG, "[request " + currentChannel + " channel native ad] " + sceneKey);
            CPDebugLogUtils.d("[request " + currentChannel + " channel native ad] " + sceneKey);
            isShowing = true;
            adPlugin.showNativeAd(activity, container, sceneKey, show, nativeAdListener);
        } else {
            // With no plugin, only a debug error is logged and the listener is not called here.
            CPDebugLogUtils.e("[request channel native ad error] channel ad plugin is null.");
        }
        // currentAd, container and listener are recorded even when no plugin was found, so
        // currentAd can become null here.
        currentAd = adPlugin;
        this.container = container;
        listener = nativeAdListener;
    }

    /**
     * 渠道信息流广告请求接口
     *
     * @param activity  活动场景
     * @param left      广告距离左边缘
     * @param top       广告距离上边缘
     * @param width     广告宽
     * @param height    广告高
     * @param listener  信息流广告回调
     */
    public void requestBannerNativeAd(final Activity activity, String sceneKey, boolean show, int left, int top, int width, int height, final INativeAdListener listener) {
        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(null, AdCallbackType.ERROR_AD, 1501, "activity is null", AdType.NATIVE, sceneKey, show);
            if (listener != null) {
                listener.onAdError(1501, "activity is null");
            }
            return;
        }
        LogUtils.d(TAG, "[request channel native ad] " + sceneKey + ",x=" + left + ",y=" + top + ",width=" + width + ",height=" + height);
        CPDebugLogUtils.d("[request channel native ad] " + sceneKey + ",x=" + left + ",y=" + top + ",width=" + width + ",height=" + height);
        // The size error is reported, and the request stops there.
        if (width <= 100 || height <= 100) {
            ChannelCallbackHelper.getInstance().onAdCallback(null, AdCallbackType.ERROR_AD, 1505, "width or height error.", AdType.NATIVE, sceneKey, show);
            if (listener != null) {
                listener.onAdError(1505, "width or height error.");
            }
            return;
        }
        // Negative offsets become their absolute value, so left=-40 is placed the same as left=40.
        int mLeft = left < 0 ? -left : left;
        int mTop = top < 0 ? -top : top;
        LogUtils.d(TAG, "[request channel banner ad,current activity] " + activity);
        CPDebugLogUtils.d("[request channel banner ad,current activity] " + activity);
        FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Only one activity's container is kept: creating a container for a new activity clears
        // the entries of any other activity.
        FrameLayout curFrameContainer = (FrameLayout) containerMap.get(activity.hashCode());
        if (curFrameContainer == null) {
            curFrameContainer = new FrameLayout(activity);
            containerMap.clear();
            containerMap.put(activity.hashCode(), curFrameContainer);
        }
        // The container is hidden and detached before it is re-added, so a repeated request moves
        // it instead of adding it twice; it is left GONE here.
        curFrameContainer.setVisibility(View.GONE);
        contentView.removeView(curFrameContainer);
        FrameLayout.LayoutParams layoutBannerParams = new FrameLayout.LayoutParams(width, height);
        // The right and bottom margins take up the rest of the screen. On a 1080-wide screen with
        // left 40 and width 600, the right margin is 1080 - 40 - 600 = 440; a margin goes negative
        // when the ad extends past the screen edge.
        layoutBannerParams.setMargins(mLeft, mTop, ScreenUtils.getScreenWidth(activity) - mLeft - width, ScreenUtils.getScreenHeight(activity) - mTop - height);
        contentView.addView(curFrameContainer, layoutBannerParams);
        showNativeAd(activity, curFrameContainer, sceneKey, show, listener);
    }

    /**
     * @param event 当前点击事件
     */
    public void dispatchTouchEvent(MotionEvent event) {
        // Touches go only to the plugin last chosen by hasNativeAd or showNativeAd.
        if (currentAd != null) {
            currentAd.dispatchTouchEvent(event);
        }
    }

    public void init(Map<AdChannel, IAd> channelAdMap, List<AdChannel> channels, List<AdChannel> nonProfitChannels) {
        this.channelAdMap = channelAdMap;
        this.channels = channels;
        this.nonProfitChannels = nonProfitChannels;
        this.containerMap = new HashMap<>(1);
        cacheQueue = new ConcurrentLinkedQueue<>();
        cacheReady = new AtomicBoolean(false);
        requestFlag = new AtomicBoolean(false);
        // Registers a NativeAdCallback that holds this manager with ChannelCallbackHelper.
        ChannelCallbackHelper.getInstance().setAdInnerCallbackListener(new NativeAdCallback(this));
    }

    /**
     * 请求广告并判断是否有广告
     *
     * @return true有广告, false没有广告
     */
    public boolean hasNativeAd(Activity activity, String sceneKey) {
        boolean result = false;
        // Selection here uses a null container, show=false and no listener, so any retry settings
        // queued by this check carry show=false.
        isShowing = false;
        IAd adPlugin = selectAndCacheAd(null, sceneKey, false, null);
        if (adPlugin != null) {
            adPlugin.setNativeAdSize(adWidth, adHeight);
        }
        if (adPlugin != null) {
            result = adPlugin.hasNativeAd(activity, sceneKey);
        }
        // When the preferred plugin has no ad, the other plugins in the copy are asked in map
        // order, and the first one with an ad wins. HERMES_AD is tried only when both
        // shouldShowHermesAd and isReplaceable allow it, and the plugin already asked is skipped
        // by equals.
        if (!result && channelAdMapCopy != null && channelAdMapCopy.size() > 0) {
            Iterator<Map.Entry<AdChannel, IAd>> iterator = channelAdMapCopy.entrySet().iterator();
            IAd badAdPlugin;
            Map.Entry<AdChannel, IAd> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                AdChannel key = entry.getKey();
                badAdPlugin = entry.getValue();
                if (key == AdChannel.HERMES_AD) {
                    if (!AdChannelSelector.shouldShowHermesAd() || !AdChannelSelector.isReplaceable()) {
                        continue;
                    }
                }
                if (badAdPlugin != null && !badAdPlugin.equals(adPlugin)) {
                    badAdPlugin.setNativeAdSize(adWidth, adHeight);
                    if (badAdPlugin.hasNativeAd(activity, sceneKey)) {
                        result = true;
                        adPlugin = badAdPlugin;
                        break;
                    }
                }
            }
        }
        // The winning plugin becomes currentAd; on failure the preferred plugin, possibly null,
        // does. The result arms requestFlag for the next showNativeAd.
        currentAd = adPlugin;
        requestFlag.set(result);
        return result;
    }

    public void closeAd() {
        if (null != currentAd) {
            currentAd.closeAd(AdType.NATIVE);
        }
    }

    public void release() {
        // Empties the retry queue and the children of each tracked container, then forgets the
        // containers; they are not removed from their parent views here.
        clearCache();
        currentAd = null;
        if (containerMap != null) {
            Iterator<Map.Entry<Integer, ViewGroup>> iterator = containerMap.entrySet().iterator();
            ViewGroup viewGroup;
            while (iterator.hasNext()) {
                viewGroup = iterator.next().getValue();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
            }
            containerMap.clear();
        }
    }

    public void hideNativeAd() {
        // Unlike closeAd, hiding goes to every registered plugin, not just currentAd.
        if (channelAdMap != null && channelAdMap.size() > 0) {
            IAd nativeAd;
            Iterator<Map.Entry<AdChannel, IAd>> iterator = channelAdMap.entrySet().iterator();
            while (iterator.hasNext()) {
                nativeAd = iterator.next().getValue();
                if (nativeAd != null) {
                    nativeAd.hideNativeAd();
                }
            }
        }
    }
}
