/*
 * Builds one entry point for every ad format. The constructor first asks PluginTools which plugin
 * ids are present and keeps those on a fixed allow-list. It creates and initializes an IAd for
 * each, storing it in a channel map and in either the Hermes list or the normal channel list, and
 * updates the AdChannelSelector flags as it goes. The filled collections are then handed to the
 * splash, banner, interstitial, video, interstitial video, native, exit and icon managers. Public
 * methods mostly forward to the matching manager, and destroy() closes and exits every plugin
 * before releasing each manager.
 */
package com.zeus.sdk.ad.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.banner.BannerManager;
import com.zeus.sdk.ad.banner.ExitManager;
import com.zeus.sdk.ad.banner.InterstitialAdManager;
import com.zeus.sdk.ad.banner.InterstitialVideoAdManager;
import com.zeus.sdk.ad.banner.NativeAdManager;
import com.zeus.sdk.ad.banner.NativeIconManager;
import com.zeus.sdk.ad.banner.SplashAdManager;
import com.zeus.sdk.ad.banner.VideoAdManager;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.tool.PluginTools;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {

    /**
     * Allow-list shared by all instances: a plugin reported by PluginTools is used only if its id
     * appears here. Lookup is a linear contains() over these 14 entries.
     */
    private static List<Integer> pluginIds = new ArrayList<>();//支持的广告插件id

    /**
     * Keyed by the channel each plugin reports after loading. If two plugins report the same
     * channel, put() keeps only the later one, while the channel lists below receive a second
     * entry.
     */
    Map<AdChannel, IAd> adsByChannel = new HashMap<>(2);//所有渠道广告插件的集合

    /**
     * Receives every loaded channel except HERMES_AD, in load order. The exit and icon managers
     * never receive this list.
     */
    private List<AdChannel> normalChannels = new ArrayList<>(1);
    /**
     * Receives only HERMES_AD, once per plugin that reports it.
     */
    private List<AdChannel> hermesChannels = new ArrayList<>(1);

    /**
     * Each manager is assigned exactly once in the constructor and shares the same map and lists.
     */
    private final SplashAdManager splashManager;
    private final BannerManager bannerManager;
    private final InterstitialAdManager interstitialManager;
    private final VideoAdManager videoManager;
    private final InterstitialVideoAdManager interstitialVideoManager;
    private final NativeAdManager nativeManager;
    private final ExitManager exitManager;
    private final NativeIconManager nativeIconManager;

    static {
        // Filled once when the class loads. Id 13 is loaded by class name in initPlugins; all
        // other ids go through PluginTools.initPlugin.
        pluginIds.add(3);
        pluginIds.add(10);
        pluginIds.add(11);
        pluginIds.add(12);
        pluginIds.add(13);
        pluginIds.add(14);
        pluginIds.add(15);
        pluginIds.add(16);
        pluginIds.add(17);
        pluginIds.add(18);
        pluginIds.add(19);
        pluginIds.add(20);
        pluginIds.add(21);
        pluginIds.add(22);
    }

    public AdManager() {
        // Must run before any manager is built, so the map and lists are already populated when
        // they are passed to the managers' init methods.
        initPlugins();

        //splash
        splashManager = new SplashAdManager();
        splashManager.init(adsByChannel, normalChannels, hermesChannels);

        //banner
        bannerManager = new BannerManager();
        bannerManager.init(adsByChannel, normalChannels, hermesChannels);

        //插屏
        interstitialManager = new InterstitialAdManager();
        interstitialManager.initialize(adsByChannel, normalChannels, hermesChannels);

        //视频
        videoManager = new VideoAdManager();
        videoManager.init(adsByChannel, normalChannels, hermesChannels);

        // 插屏视频
        interstitialVideoManager = new InterstitialVideoAdManager();
        interstitialVideoManager.initialize(adsByChannel, normalChannels, hermesChannels);

        // Native
        nativeManager = new NativeAdManager();
        nativeManager.init(adsByChannel, normalChannels, hermesChannels);

        // 退出广告
        exitManager = new ExitManager();
        // The exit and icon managers get only the channel map, not the normal or Hermes lists.
        exitManager.init(adsByChannel);

        // 图标
        nativeIconManager = new NativeIconManager();
        nativeIconManager.init(adsByChannel);
    }

    /**
     * 通过类名加载IAd
     *
     * @param classLoader 类加载器
     * @param clazz       对应的类名
     * @return 返回IAd
     */
    private IAd loadPluginClass(ClassLoader classLoader, String clazz) {
        // A null loader skips reflection and returns null, so the caller registers nothing for
        // that id.
        if (classLoader != null) {
            try {
                Class<?> pluginClass = classLoader.loadClass(clazz);
                // getConstructor only finds a public constructor whose single parameter is
                // Activity. A class without one ends in NoSuchMethodException.
                Constructor<?> pluginConstructor = pluginClass.getConstructor(Activity.class);
                // The constructor is invoked with a null Activity. The cast to IAd is outside the
                // caught exceptions, so a class not implementing IAd throws ClassCastException to
                // the caller.
                return (IAd) pluginConstructor.newInstance((Activity)null);
            } catch (ClassNotFoundException e) {
                // Each reflective failure is printed and falls through to return null, so
                // initPlugins treats it the same as a missing plugin.
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取可用的广告plugin id
     *
     * @return 返回可用的插件
     */
    private List<Integer> getAvailablePluginIds() {
        List<Integer> availablePluginIds = new ArrayList<>();
        // Example: if PluginTools reports ids {3, 13, 99}, the result is [3, 13], ordered by the
        // map's iteration order; 99 is dropped because it is not on the allow-list.
        Map<Integer, String> plugins = PluginTools.getPlugins();
        // A null or empty plugin map yields an empty list rather than null.
        if (plugins != null && plugins.size() > 0) {
            for (Map.Entry<Integer, String> tempPlugin : plugins.entrySet()) {
                Integer pluginId = tempPlugin.getKey();
                if (pluginId != null && pluginIds.contains(pluginId)) {
                    availablePluginIds.add(pluginId);
                }
            }
        }
        return availablePluginIds;
    }

    /**
     * 初始化plugin
     */
    private void initPlugins() {
        List<Integer> availablePluginIds = getAvailablePluginIds();
        if (availablePluginIds != null && availablePluginIds.size() > 0) {
            for (Integer pluginId : availablePluginIds) {
                //获取plugin对象
                IAd ad = null;
                // For id 13 the value stored in the plugin map is treated as a fully qualified
                // class name. It is loaded through the application's class loader instead of
                // PluginTools.initPlugin.
                if (pluginId.intValue() == 13) {
                    Map<Integer, String> plugins = PluginTools.getPlugins();
                    if (plugins != null) {
                        String value = plugins.get(pluginId);
                        // A null or empty class name, or a null application, leaves ad null, so
                        // the id is skipped.
                        if (!TextUtils.isEmpty(value)) {// 自定义插件
                            Application mApplication = PluginTools.getApplication();
                            if (mApplication != null) {
                                ad = loadPluginClass(mApplication.getClassLoader(), value);
                            }
                        }
                    }
                } else {
                    ad = (IAd) PluginTools.initPlugin(pluginId);
                }
                // Only non-null plugins are registered, which is why later loops over adsByChannel
                // call getValue() without a null check.
                if (ad != null) {
                    // The channel is read before init(), and init() runs before the plugin is
                    // stored. An exception from init() leaves the plugin unregistered and
                    // propagates out of the constructor.
                    AdChannel channel = ad.getAdChannel();
                    //初始化
                    ad.init();
                    adsByChannel.put(channel, ad);

                    // HERMES_AD sets only the Hermes-only flag. Every other channel sets
                    // channel-only mode and becomes the current channel, so with several
                    // non-Hermes plugins the last one loaded is current.
                    if (channel == AdChannel.HERMES_AD) {//hermes广告
                        hermesChannels.add(channel);
                        AdChannelSelector.setHermesOnly(true);
                    } else {//plugin广告
                        normalChannels.add(channel);
                        AdChannelSelector.setChannelOnly(true);
                        AdChannelSelector.setCurrentChannel(channel);
                    }
                }
            }
        }
    }

    /**
     * 所有广告的退出方法，释放所有插件和各类广告管理
     */
    public void destroy() {
        if (adsByChannel != null) {
            //所有广告的销毁方法
            for (Map.Entry<AdChannel, IAd> item : adsByChannel.entrySet()) {
                IAd ad = item.getValue();
                if (ad != null) {
                    // Each plugin first closes all its ads via AdType.NONE and then exits.
                    ad.closeAd(AdType.NONE);
                    ad.exit();//释放插件对应的资源
                }
            }
            // The map is cleared only after the loop, since removing entries while iterating
            // entrySet would fail. The normal and Hermes lists are left as they are.
            adsByChannel.clear();
        }

        if (splashManager != null) {
            // Managers are released after the plugins have exited.
            splashManager.release();
        }

        if (bannerManager != null) {
            bannerManager.release();
        }

        if (interstitialManager != null) {
            //插页广告
            interstitialManager.release();
        }

        if (interstitialVideoManager != null) {
            //插页视频广告
            interstitialVideoManager.release();
        }

        if (videoManager != null) {
            //视频广告
            videoManager.release();
        }

        if (nativeManager != null) {
            //原生广告
            nativeManager.release();
        }

        if (exitManager != null) {
            //退出广告
            exitManager.release();
        }

        if (nativeIconManager != null) {
            //NATIVE_ICON小图标
            nativeIconManager.release();
        }
    }

    /**
     * 设置原生广告大小
     *
     * @param one 第一个尺寸值
     * @param two 第二个尺寸值
     */
    public void setNativeSize(int one, int two) {
        if (nativeManager != null) {
            // Both values are passed to the native manager unchanged and in the same order.
            nativeManager.setNativeAdSize(one, two);
        }
    }

    /**
     * activity销毁时通知各类广告和所有插件
     *
     * @param activity activity
     */
    public void onActivityDestroy2(Activity activity) {
        // Banner, exit, icon, interstitial, interstitial video and video managers are handed the
        // activity through their onActivityCreated hooks. The native manager removes its container
        // for it, and every plugin then gets onActivityDestroy with the same activity.
        if (bannerManager != null) {
            bannerManager.onActivityCreated(activity);
        }

        if (exitManager != null) {
            exitManager.onActivityCreated(activity);
        }

        if (nativeIconManager != null) {
            nativeIconManager.onActivityCreated(activity);
        }

        //插屏
        if (interstitialManager != null) {
            interstitialManager.onActivityCreated(activity);
        }

        //插页视频广告
        if (interstitialVideoManager != null) {
            interstitialVideoManager.onActivityCreated(activity);
        }

        if (nativeManager != null) {
            nativeManager.removeContainer(activity);
        }

        if (videoManager != null) {
            videoManager.onActivityCreated(activity);
        }

        //所有广告的销毁方法
        if (adsByChannel != null && adsByChannel.size() > 0) {
            for (Map.Entry<AdChannel, IAd> item : adsByChannel.entrySet()) {
                // Safe to dereference because initPlugins never stores a null plugin.
                item.getValue().onActivityDestroy(activity);
            }
        }
    }

    /**
     * 展示横幅广告
     *
     * @param activity activity
     * @param postion  position
     * @param guid     guid
     */
    public void showBanner(Activity activity, int postion, String guid) {
        // Defaults isManual to false.
        showBanner(activity, postion, guid, false);
    }

    /**
     * 展示横幅广告
     *
     * @param activity  上下文
     * @param postion   位置
     * @param guid      guid
     * @param isManual  isManual
     */
    public void showBanner(Activity activity, int postion, String guid, boolean isManual) {
        if (bannerManager != null) {
            bannerManager.showBanner(activity, postion, guid, isManual);
        }
    }

    /**
     * 展示原生广告
     *
     * @param activity 上下文
     * @param parent   父布局
     * @param guid     guid
     * @param listener 原生广告listener
     * @see INativeAdListener
     */
    public void showNativeAd(Activity activity, ViewGroup parent, String guid, INativeAdListener listener) {
        // Defaults manual to false.
        showNativeAd(activity, parent, guid, false, listener);
    }

    /**
     * 展示原生广告
     *
     * @param activity 上下文
     * @param parent   parent
     * @param guid     guid
     * @param manual   是否手动展示广告
     * @param listener 回调
     */
    public void showNativeAd(Activity activity, ViewGroup parent, String guid, boolean manual, INativeAdListener listener) {
        if (nativeManager != null) {
            nativeManager.showNativeAd(activity, parent, guid, manual, listener);
        } else {
            if (listener != null) {
                // The native paths report error code 1502 to the listener when no manager exists;
                // the icon paths use 1702.
                listener.onAdError(1502, "ad manager is null");
            }
        }
    }

    /**
     * 展示闪屏广告
     *
     * @param activity 上下文
     * @param cls      activity class
     * @param parent   父布局
     * @param other    other
     * @param glob     glob
     * @param listener 回调接口
     * @see ISplashAdListener
     */
    public void showSplashAd(Activity activity, Class<Activity> cls,
                             ViewGroup parent, int other, String glob, ISplashAdListener listener) {
        if (splashManager != null) {
            splashManager.showSplashAd(activity, cls, parent, other, glob, listener);
        } else {
            if (listener != null) {
                // The splash listener reports failure with a message only, without a code.
                listener.onAdFailed("ad manager is null");
            }
        }
    }

    /**
     * 展示退出广告
     *
     * @param activity 上下文
     * @param guid     guid
     * @param lister   回调接口响应
     * @see IExitAdListener
     */
    public void showExitAd(Activity activity, String guid, IExitAdListener lister) {
        if (exitManager != null) {
            // No listener callback is made here when the manager is absent, unlike the native and
            // splash paths.
            exitManager.showExitAd(activity, guid, lister);
        }
    }

    /**
     * banner原生广告展示
     *
     * @param activity      上下文
     * @param guid          guid
     * @param isShowNative  isShowNative
     * @param height        height
     * @param width         width
     * @param other         other
     * @param moveRight     moveRight
     * @param listener      回调接口
     * @see INativeAdListener
     */
    public void showNativeAd(Activity activity, String guid, boolean isShowNative,
                             int height, int width, int other, int moveRight, INativeAdListener listener) {
        if (nativeManager != null) {
            // All sizing and offset arguments pass through in the order received: height before
            // width.
            nativeManager.requestBannerNativeAd(activity, guid, isShowNative,
                    height, width, other, moveRight, listener);
        } else {
            if (listener != null) {
                listener.onAdError(1502, "ad manager is null");
            }
        }
    }

    /**
     * 展示小图标广告
     *
     * @param activity  上下文
     * @param guid      guid
     * @param isShow    是否展示
     * @param width     width
     * @param height    height
     * @param other     other
     * @param right     right
     * @param listener  回调
     * @see INativeIconAdListener
     */
    public void showNativeIconAd(Activity activity, String guid, boolean isShow,
                                 int width, int height, int other, int right, INativeIconAdListener listener) {
        if (nativeIconManager != null) {
            // This overload takes width before height, the reverse of the banner-native
            // showNativeAd above, and forwards them in that order.
            nativeIconManager.showNativeIconAd(activity, guid, isShow, width, height, other, right, listener);
        } else {
            if (listener != null) {
                listener.onAdError(1702, "ad manager is null");
            }
        }
    }

    /**
     * Shorter overload without size or offset values. It forwards the play flag straight to the
     * icon manager.
     */
    public void showNativeIconAd(Activity activity, String guid, boolean play, INativeIconAdListener listener) {
        if (nativeIconManager != null) {
            nativeIconManager.showNativeIconAd(activity, guid, play, listener);
        } else {
            if (listener != null) {
                listener.onAdError(1702, "ad manager is null");
            }
        }
    }

    /**
     * 触摸
     * @param ev ev
     */
    public void onTouchEvent(MotionEvent ev) {
        // Touch events reach only the banner, interstitial, interstitial video and native
        // managers. Splash, video, exit and icon managers never receive them.
        if (bannerManager != null) {
            bannerManager.onTouchEvent(ev);
        }
        if (interstitialManager != null) {
            interstitialManager.onTouchEvent(ev);
        }
        if (interstitialVideoManager != null) {
            interstitialVideoManager.onTouchEvent(ev);
        }
        if (nativeManager != null) {
            nativeManager.dispatchTouchEvent(ev);
        }
    }

    /**
     * 关闭各个广告
     *
     * @param adType adType
     */
    public void closeAd(AdType adType) {
        // A non-null type closes only the matching manager. For example, NATIVE_BANNER calls
        // bannerManager.closeAd() and then records CLOSE_AD for NATIVE_BANNER. NONE and any
        // unlisted type reach the default branch and close nothing, but still record the callback.
        // A null type closes every manager.
        if (adType != null) {
            switch (adType) {
                case BANNER:
                case NATIVE_BANNER:
                    if (bannerManager != null) {
                        bannerManager.closeAd();
                    }
                    break;
                case INTERSTITIAL:
                case NATIVE_INTERSTITIAL:
                    if (interstitialManager != null) {
                        interstitialManager.closeInterstitialAd();
                    }
                    break;
                case INTERSTITIAL_VIDEO:
                    if (interstitialVideoManager != null) {
                        interstitialVideoManager.closeInterstitialAd();
                    }
                    break;
                case SPLASH:
                case NATIVE_SPLASH:
                    if (splashManager != null) {
                        splashManager.closeAd();
                    }
                    break;
                case VIDEO:
                    if (videoManager != null) {
                        videoManager.closeAd();
                    }
                    break;
                case EXIT:
                    if (exitManager != null) {
                        exitManager.closeAd();
                    }
                    break;
                case NATIVE:
                    if (nativeManager != null) {
                        nativeManager.closeAd();
                    }
                    break;
                case NATIVE_ICON:
                    if (nativeIconManager != null) {
                        nativeIconManager.closeAd();
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (splashManager != null) {
                splashManager.closeAd();
            }
            if (bannerManager != null) {
                bannerManager.closeAd();
            }
            if (interstitialManager != null) {
                interstitialManager.closeInterstitialAd();
            }
            if (interstitialVideoManager != null) {
                interstitialVideoManager.closeInterstitialAd();
            }
            if (nativeManager != null) {
                nativeManager.closeAd();
            }
            if (videoManager != null) {
                videoManager.closeAd();
            }
            if (nativeIconManager != null) {
                nativeIconManager.closeAd();
            }
            if (exitManager != null) {
                exitManager.closeAd();
            }
        }

        // The close callback type is recorded after closing: per ad type when one was given,
        // otherwise without a type.
        if (adType != null) {
            ChannelCallbackHelper.getInstance().setCurrentCallbackType(adType, AdCallbackType.CLOSE_AD);
        } else {
            ChannelCallbackHelper.getInstance().setCurrentCallbackType(AdCallbackType.CLOSE_AD);
        }
    }

    /**
     * 原生广告是否准备好了
     *
     * @param activity activity
     * @param id       id
     * @return 返回是否准备好
     */
    public boolean isNativeAdReady(Activity activity, String id) {
        if (nativeManager != null) {
            // Readiness comes from the native manager's hasNativeAd for this activity and id;
            // without a manager the answer is false.
            return nativeManager.hasNativeAd(activity, id);
        }
        return false;
    }

    /**
     * 插页广告是否准备好
     *
     * @param activity 上下文
     * @param id       id
     * @param isOrien  isOrien
     * @return boolean
     */
    public boolean isInterstitialReady(Activity activity, String id, boolean isOrien) {
        if (interstitialManager != null) {
            // The returned readiness is whatever loadInterstitialAd reports for this activity, id
            // and orientation flag.
            return interstitialManager.loadInterstitialAd(activity, id, isOrien);
        }
        return false;
    }

    /**
     * 去除原生广告
     */
    public void refreshNativeAd() {
        if (nativeManager != null) {
            // Hides the current native ad through hideNativeAd; no new request is made here.
            nativeManager.hideNativeAd();
        }
    }

    /**
     * 展示插页广告
     *
     * @param activity activity
     * @param id       id
     * @param orien    orien
     */
    public void showInterstitial(Activity activity, String id, boolean orien) {
        if (interstitialManager != null) {
            interstitialManager.showInterstitialAd(activity, id, orien);
        }
    }

    /**
     * 奖励广告是否准备好
     *
     * @param activity activity
     * @param id       id
     * @return 是否准备好
     */
    public boolean isRewardVideoReady(Activity activity, String id) {
        if (videoManager != null) {
            // Per-id readiness check for rewarded video. isVideoReady below takes no id.
            return videoManager.isRewardVideoReady(activity, id);
        }
        return false;
    }


    public void destroyNativeIcon() {
        if (nativeIconManager != null) {
            // Calls destroy() on the icon manager, whereas the full destroy() above calls
            // release() on it.
            nativeIconManager.destroy();
        }
    }

    /**
     * 展示插页视频广告
     *
     * @param activity 上下文
     * @param guid     guid
     * @param isOrien  isOrien
     */
    public void showInterstitialVideo(Activity activity, String guid, boolean isOrien) {
        if (interstitialVideoManager != null) {
            interstitialVideoManager.showInterstitialVideoAd(activity, guid, isOrien);
        }
    }

    /**
     * 为所有已加载的渠道加载广告参数
     */
    public void closeAllChannels() {
        // For each channel key in the map, asks AdParamManager to load that channel's ad
        // parameters. No plugin is closed or removed, and an empty map does nothing.
        if (adsByChannel != null && adsByChannel.size() > 0) {
            for (Map.Entry<AdChannel, IAd> item : adsByChannel.entrySet()) {
                AdParamManager.loadAdParams(item.getKey());
            }
        }
    }

    /**
     * 展示激励视频广告
     *
     * @param activity activity
     * @param id       id
     * @param cls      cls
     */
    public void showVideo(Activity activity, String id, boolean cls) {
        if (videoManager != null) {
            // The boolean is forwarded unchanged as the third argument of showVideo.
            videoManager.showVideo(activity, id, cls);
        }
    }

    /**
     * 奖励视频广告是否准备好了
     *
     * @return boolean
     */
    public boolean isVideoReady() {
        // Without a video manager the answer is false.
        if (videoManager != null) {
            return videoManager.isVideoReady();
        }
        return false;
    }

    /**
     * 有渠道插件时，延迟3秒执行渠道加载检查
     */
    public void scheduleAdCheck() {
        // Schedules nothing when no plugin is registered, including after destroy() has cleared
        // the map. Otherwise a ChannelLoadTask holding this manager is posted through PluginTools
        // to run after 3000 ms.
        if (adsByChannel != null && adsByChannel.size() > 0) {
            PluginTools.post(new ChannelLoadTask(this), 3000L);
        }
    }
}
