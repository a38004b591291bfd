/*
 * Runs one shared manager that collects a reward video ad from every configured ad plugin for each
 * activity, plus native and standard interstitial fallbacks when enabled, and passes the resulting
 * entries to a loader. Later it shows the first ready ad. Callers either load in advance through
 * preload or loadAd, or call requestShow, which shows at once when isReady finds a ready entry and
 * otherwise starts a load with showOnLoad set. State is shared across calls through the flags
 * loading, loaded, showOnLoad and isCache and through the adEntries list. The listener adapters,
 * load callback and timer task are all built with this manager. Ad objects are cached per activity
 * hash code and position id, so later loads reuse them until destroyActivityAds or destroy
 * releases them.
 */
package com.zeus.ads.impl.rewardvideo;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.core.ad.AdConfigManager;
import com.zeus.ads.impl.platform.AdPlatformManager;
import com.zeus.ads.impl.platform.AdSceneChecker;
import com.zeus.ads.impl.core.platform.config.PlatformConfig;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RewardVideoManager {
    static final String TAG = "com.zeus.ads.impl.b.d.e.o";
    /**
     * Guards only the lazy creation in getInstance; the instance methods synchronize on the
     * manager object itself instead.
     */
    private static final Object LOCK = new Object();
    /**
     * Volatile so the double-checked read in getInstance sees a fully built manager; destroy
     * resets it to null so the next getInstance builds a new one.
     */
    private static volatile RewardVideoManager instance;
    // 本地广告缓冲池
    private Map<Integer, Map<String, IRewardVideoAd>> rewardVideoAdMap = new HashMap<>(1);
    /**
     * Same two-level layout as the reward map: activity hashCode, then native or interstitial
     * position id, then the ad object.
     */
    private Map<Integer, Map<String, IInterstitialAd>> interstitialAdMap = new HashMap<>(1);
    /**
     * The reward ad chosen by the most recent show; show detaches its listener before choosing
     * again, and destroy releases it.
     */
    private IRewardVideoAd rewardVideoAd;
    private IInterstitialAd interstitialAd;
    /**
     * The timer and its task are created together by startTimer and dropped together by
     * cancelTimer.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Installed on the chosen reward ad in show; the adapter is built with this manager.
     */
    private IRewardVideoAdListener rewardListener = new RewardVideoListenerAdapter(this);
    /**
     * Installed on the chosen interstitial in show when the interstitial fallback path is taken.
     */
    private IInterstitialAdListener interstitialListener = new InterstitialListenerAdapter(this);
    /**
     * Caller's listener; each report checks it for null first, and loadRewardVideo also withholds
     * its reports while isCache is true.
     */
    IRewardVideoAdListener adListener;
    String scene;
    /**
     * Set true when a loader starts; a load request while it is true gets error 1602 instead of
     * starting a second loader.
     */
    boolean loading;
    /**
     * Recomputed by each isReady call; when it is true, loadRewardVideo reports success at once
     * without touching any plugin.
     */
    boolean loaded;
    /**
     * Becomes true only on the not-ready branch of requestShow; loadAd always resets it to false.
     */
    boolean showOnLoad;
    boolean pending;
    /**
     * True for automatic cache loads; it keeps loadRewardVideo from passing load errors or success
     * to the caller's listener.
     */
    boolean isCache;

    /**
     * Candidate ads for the current load, in plugin order, with each plugin's reward entry before
     * its interstitial entries; show and isReady scan it in this order.
     */
    List<AdEntry> adEntries = new ArrayList<>();

    private RewardVideoManager() {
        // The periodic cache task starts as soon as the singleton is built.
        startTimer();
    }

    public static RewardVideoManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new RewardVideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Checks run in a fixed order: null activity (1601), no network (2004), already loaded
     * (reports success), already loading (1602). Only after all four pass is the entry list
     * rebuilt. For example, with loaded true and isCache false, the listener gets onAdLoaded and
     * no ad object is created.
     */
    private void loadRewardVideo(Activity activity) {
        LogUtils.d(TAG, "[call load reward video ad] isCache=" + isCache);
        ZeusAdsDebugLog.onRequest(AdType.VIDEO, null);
        if (activity == null) {
            if (!isCache) {
                if (adListener != null) {
                    adListener.onAdError(1601, "activity is null.");
                }
            }
            LogUtils.e(TAG, "[reward video ad error] activity is null.");
            ZeusAdsDebugLog.onFailed(AdType.VIDEO, null, 1601, "activity is null.");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (!isCache) {
                if (adListener != null) {
                    adListener.onAdError(2004, "the network is unavailable.");
                }
            }
            LogUtils.e(TAG, "[reward video ad error] the network is unavailable.");
            ZeusAdsDebugLog.onFailed(AdType.VIDEO, null, 2004, "the network is unavailable.");
            return;
        }

        if (loaded) {
            LogUtils.d(TAG, "[reward video is already loaded] ");
            ZeusAdsDebugLog.onLoaded(AdType.VIDEO, null);
            if (!isCache) {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
            return;
        }
        if (loading) {
            if (!isCache) {
                if (adListener != null) {
                    adListener.onAdError(1602, "the reward video ad is loading.");
                }
            }
            LogUtils.e(TAG, "[reward video ad error] the reward video ad is loading.");
            ZeusAdsDebugLog.onFailed(AdType.VIDEO, null, 1602, "the reward video ad is loading.");
            return;
        }

        // Cleared before rebuilding, so a load that creates no objects leaves the list empty and
        // isReady then returns false.
        adEntries.clear();
        //1、获取配置的插件列表
        List<IAdPlugin> plugins = AdPlatformManager.getBlockAwareAdPlugins(AdType.VIDEO, AdConfigManager.getInstance().getBlockConfig());
        if (plugins != null && plugins.size() > 0) {

            for (IAdPlugin plugin : plugins) {
                if (plugin == null) {
                    continue;
                }
                //2、获取广告位ID配置(视频、原生、插屏)
                Map<String, String> map = PlatformConfig.getPosIdMap(plugin.getAdPlatform());
                // A plugin with no position id configuration is skipped entirely, including its
                // interstitial fallbacks.
                if (map == null) {
                    continue;
                }

                // Keyed by activity.hashCode(), so cached ad objects are reused only by later
                // loads for the same activity.
                Map<String, IRewardVideoAd> videoAds = rewardVideoAdMap.get(activity.hashCode());
                if (videoAds == null) {
                    videoAds = new HashMap<>();
                    rewardVideoAdMap.put(activity.hashCode(), videoAds);
                }

                Map<String, IInterstitialAd> interstitialAds = interstitialAdMap.get(activity.hashCode());
                if (interstitialAds == null) {
                    interstitialAds = new HashMap<>();
                    interstitialAdMap.put(activity.hashCode(), interstitialAds);
                }

                //3、使用插件创建视频广告对象
                String rewardPosId = map.get("videoPosId");
                if (!TextUtils.isEmpty(rewardPosId)) {
                    //视频优先从内存缓存取
                    IRewardVideoAd rewardVideoAd = videoAds.get(rewardPosId);
                    // Only a cache miss asks the plugin for a new object; either way the object is
                    // stored under its position id and gets an entry.
                    if (rewardVideoAd == null) {
                        rewardVideoAd = plugin.getRewardVideoAd(activity, rewardPosId);
                    }
                    if (rewardVideoAd != null) {
                        videoAds.put(rewardPosId, rewardVideoAd);
                        AdEntry entry = new AdEntry();
                        entry.setAdPlatform(plugin.getAdPlatform());
                        entry.setPosId(rewardPosId);
                        entry.setRewardVideoAd(rewardVideoAd);
                        adEntries.add(entry);
                    }
                } else {
                    LogUtils.e(TAG, "[reward video ad create failed] reward video posId is null.");
                }

                // 同时创建插屏广告对象作为备选
                if (AdPlatformManager.isNoVideoShowInterstitial()) {
                    // HUAWEI_AD plugins contribute only a reward entry, because continue skips
                    // both interstitial kinds.
                    if (plugin.getAdPlatform() == AdPlatform.HUAWEI_AD) {
                        continue;
                    }
                    String nativePosId = map.get("nativePosId");
                    // A native interstitial is added only when the plugin supports that type and
                    // the native switch is on. It is added before the standard interstitial for
                    // the same plugin, so show tries it first.
                    if (plugin.isSupport(AdType.NATIVE_INTERSTITIAL)
                            && AdPlatformManager.isUseNative(AdType.NATIVE_INTERSTITIAL)) {
                        if (!TextUtils.isEmpty(nativePosId)) {
                            IInterstitialAd nativeAd = interstitialAds.get(nativePosId);
                            if (nativeAd == null) {
                                nativeAd = plugin.getNativeInterstitialAd(activity, nativePosId);
                            }

                            if (nativeAd != null) {
                                interstitialAds.put(nativePosId, nativeAd);

                                AdEntry entry = new AdEntry();
                                entry.setAdPlatform(plugin.getAdPlatform());
                                entry.setPosId(nativePosId);
                                entry.setInterstitialAd(nativeAd);
                                adEntries.add(entry);
                            }
                        } else {
                            LogUtils.e(TAG, "[reward video ad can not use native interstitial] native posId is null.");
                        }
                    } else {
                        LogUtils.e(TAG, "[reward video ad can not use native interstitial] don't support or native switch false.");
                    }
                    // The standard interstitial is checked whatever the native branch did, so one
                    // plugin can add up to three entries.
                    String interstitialPosId = map.get("interstitialPosId");
                    if (!TextUtils.isEmpty(interstitialPosId)) {
                        IInterstitialAd interstitialAd = interstitialAds.get(interstitialPosId);
                        if (interstitialAd == null) {
                            interstitialAd = plugin.getInterstitialAd(activity, interstitialPosId);
                        }
                        if (interstitialAd != null) {
                            interstitialAds.put(interstitialPosId, interstitialAd);

                            AdEntry entry = new AdEntry();
                            entry.setAdPlatform(plugin.getAdPlatform());
                            entry.setPosId(interstitialPosId);
                            entry.setInterstitialAd(interstitialAd);
                            adEntries.add(entry);
                        }
                    } else {
                        LogUtils.e(TAG, "[reward video ad create interstitial failed] interstitial posId is null.");
                    }
                }
            }

            // Loading is flagged only when at least one entry exists; the callback receives this
            // manager and the activity used for the load.
            if (adEntries.size() > 0) {
                LogUtils.d(TAG, "[loading reward video ad] " + adEntries);
                loading = true;
                RewardVideoAdLoader loader = new RewardVideoAdLoader(adEntries, new RewardLoadCallback(this, activity));
                loader.start();
            } else {
                LogUtils.e(TAG, "[reward video ad create ad object failed] ");
                // Automatic cache loads fail without notifying the listener, but the debug log
                // records the failure either way.
                if (!isCache)  {
                    if (adListener != null) {
                        adListener.onAdError(1602, "reward video ad create ad object failed.");
                    }
                }
                ZeusAdsDebugLog.onFailed(AdType.VIDEO, null, 1602, "reward video ad create ad object failed.");
            }

        } else {
            LogUtils.e(TAG, "[reward video ad is not found any ad plugin] ");
            if (!isCache) {
                if (adListener != null) {
                    adListener.onAdError(1602, "reward video ad is not found any ad plugin.");
                }
            }
            ZeusAdsDebugLog.onFailed(AdType.VIDEO, null, 1602, "reward video ad is not found any ad plugin.");
        }
    }

    /**
     * Both references are nulled because a cancelled java.util.Timer cannot schedule new tasks and
     * a TimerTask cannot be scheduled twice, so startTimer must build fresh ones.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void startTimer() {
        // Cancelling first means a repeated call replaces the schedule rather than adding a second
        // timer.
        cancelTimer();

        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new CacheTimerTask(this);
        }
        // The first run comes after 1000 * 60 = 60000 ms, and later runs every 60000 ms after
        // that.
        timer.schedule(timerTask, 1000 * 60, 1000 * 60);
    }

    /**
     * 预加载广告
     * @param activity 当前Activity
     */
    public synchronized void preload(Activity activity) {
        // A caller's preload counts as a non-cache load, so the listener hears the load result.
        loadAd(activity, false);
    }

    /**
     * 通过场景显示广告
     * @param activity 当前Activity
     * @param scene 广告显示场景
     */
    public synchronized void requestShow(Activity activity, String scene) {
        // A show request is never treated as a cache load, so any load error in the not-ready
        // branch reaches the listener.
        isCache = false;
        this.scene = scene;
        // isReady rescans the entries and refreshes loaded before either branch runs.
        if (isReady()) {
            show(activity, scene);
        } else {
            // Marks that this load came from a show request; a later loadAd call resets it to
            // false.
            showOnLoad = true;
            loadRewardVideo(activity);
        }
    }

    /**
     * 加载广告
     * @param activity 当前Activity
     * @param isAutoCache 是否是自动缓存广告
     */
    public synchronized void loadAd(Activity activity, boolean isAutoCache) {
        isCache = isAutoCache;
        showOnLoad = false;
        loadRewardVideo(activity);
    }

    /**
     * 设置广告监听
     * @param listener 广告事件监听器
     */
    public void setAdListener(IRewardVideoAdListener listener) {
        LogUtils.d(TAG, "[reward video ad setAdListener] " + listener);
        // Not synchronized, unlike the load and show methods; the field is read directly at each
        // report.
        this.adListener = listener;
    }

    /**
     * 销毁广告
     */
    public synchronized void destroy() {
        LogUtils.d(TAG, "[reward video ad destroy] ");

        // Stops the periodic task before the entries and caches it could see are released.
        cancelTimer();
        adEntries.clear();

        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        loaded = false;
        // With the listener cleared, any later report checks find null and are skipped.
        adListener = null;

        if (interstitialAdMap != null) {
            for (Map.Entry<Integer, Map<String, IInterstitialAd>> entry : interstitialAdMap.entrySet()) {
                Map<String, IInterstitialAd> ads = entry.getValue();
                // Each cached ad has its listener cleared before destroy, so it cannot call back
                // into this manager while being torn down.
                if (ads != null && ads.size() > 0) {
                    for (Map.Entry<String, IInterstitialAd> adEntry : ads.entrySet()) {
                        IInterstitialAd ad = adEntry.getValue();
                        if (ad != null) {
                            ad.setAdListener(null);
                            ad.destroy();
                        }
                    }
                    ads.clear();
                }
            }
            interstitialAdMap.clear();
        }

        if (rewardVideoAdMap != null) {
            for (Map.Entry<Integer, Map<String, IRewardVideoAd>> entry : rewardVideoAdMap.entrySet()) {
                Map<String, IRewardVideoAd> ads = entry.getValue();
                if (ads != null && ads.size() > 0) {
                    for (Map.Entry<String, IRewardVideoAd> adEntry : ads.entrySet()) {
                        IRewardVideoAd ad = adEntry.getValue();
                        if (ad != null) {
                            ad.setAdListener(null);
                            ad.destroy();
                        }
                    }
                    ads.clear();
                }
            }
            rewardVideoAdMap.clear();
        }
        // The next getInstance builds a new manager and restarts the timer; a reference held to
        // this object keeps empty caches and no timer.
        instance = null;
    }

    /**
     * 销毁指定页面的广告
     * @param activity 广告的上下文
     */
    public void destroyActivityAds(Activity activity) {
        if (activity == null) {
            return;
        }

        if (interstitialAdMap != null) {
            // Only this activity's two cache maps are removed; other activities' caches, adEntries
            // and the flags are left as they are.
            Map<String, IInterstitialAd> ads = interstitialAdMap.remove(activity.hashCode());
            if (ads != null && ads.size() > 0) {
                for (Map.Entry<String, IInterstitialAd> adEntry : ads.entrySet()) {
                    IInterstitialAd ad = adEntry.getValue();
                    if (ad != null) {
                        ad.setAdListener(null);
                        ad.destroy();
                    }
                }
                ads.clear();
            }
        }

        if (rewardVideoAdMap != null) {
            Map<String, IRewardVideoAd> ads = rewardVideoAdMap.remove(activity.hashCode());
            if (ads != null && ads.size() > 0) {
                for (Map.Entry<String, IRewardVideoAd> adEntry : ads.entrySet()) {
                    IRewardVideoAd ad = adEntry.getValue();
                    if (ad != null) {
                        ad.setAdListener(null);
                        ad.destroy();
                    }
                }
                ads.clear();
            }
        }

    }

    /**
     * 显示广告（判断是否可以显示）
     * @param activity 当前Activity
     * @param scene 广告显示场景
     */
    public synchronized void show(Activity activity, String scene) {
        LogUtils.d(TAG, "[call show reward video ad] " + scene);
        ZeusAdsDebugLog.callShow(AdType.VIDEO, scene);
        // Unlike loadRewardVideo, show reports errors to the listener whatever isCache is.
        if (activity == null) {
            if (adListener != null) {
                adListener.onAdError(1601, "activity is null.");
            }
            LogUtils.e(TAG, "[reward video ad error] activity is null.");
            ZeusAdsDebugLog.onFailed(AdType.VIDEO, scene, 1601, "activity is null.");
            return;
        }

        this.scene = scene;

        // Called for its side effect of refreshing loaded; the return value is not used.
        isReady();
        if (!loaded) {
            if (adListener != null) {
                adListener.onAdError(1602, "reward video ad is not loaded.");
            }
            LogUtils.e(TAG, "[reward video ad is not loaded] please load ad first before show ad.");
            ZeusAdsDebugLog.onFailed(AdType.VIDEO, scene, 1602, "reward video ad is not loaded.");
            return;
        }
        // Previously chosen ads are detached from the adapters before a new choice is made, so
        // their later events do not reach this manager.
        if (rewardVideoAd != null) {
            rewardVideoAd.setAdListener(null);
            rewardVideoAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
        if (adEntries != null && adEntries.size() > 0) {
            for (AdEntry entry : adEntries) {
                // The first ready reward ad and the first ready interstitial are chosen
                // independently, each by list order.
                IRewardVideoAd ad = entry.getRewardVideoAd();
                if (ad != null && ad.isReady()) {
                    rewardVideoAd = ad;
                    break;
                }
            }
            for (AdEntry entry : adEntries) {
                IInterstitialAd ad = entry.getInterstitialAd();
                if (ad != null && ad.isReady()) {
                    interstitialAd = ad;
                    break;
                }
            }
        }

        // The reward ad is preferred. The interstitial is used when no reward ad is ready or the
        // scene checker rejects video for this scene. For example, with a ready reward ad but
        // canShow(VIDEO, scene) false, a ready interstitial that passes canShow(INTERSTITIAL,
        // scene) is shown instead.
        if (rewardVideoAd == null || !AdSceneChecker.canShow(AdType.VIDEO, scene)) {
            if (interstitialAd == null || !AdSceneChecker.canShow(AdType.INTERSTITIAL, scene)) {
                LogUtils.e(TAG, "[show reward video ad] can not show [" + scene + "] scene.");
                if (adListener != null) {
                    adListener.onAdError(1602, "reward video ad can not show [" + scene + "] scene.");
                }
                ZeusAdsDebugLog.onFailed(AdType.VIDEO, scene, 1602, "reward video ad can not show [" + scene + "] scene.");
            } else {
                interstitialAd.setAdListener(interstitialListener);
                interstitialAd.setAdScene(scene);
                interstitialAd.show(activity, scene, true);
            }
        } else {
            rewardVideoAd.setAdListener(rewardListener);
            rewardVideoAd.setAdScene(scene);
            rewardVideoAd.show(activity, scene);
        }
    }

    /**
     * 是否正在加载中
     */
    public synchronized boolean isLoading() {
        return loading;
    }

    /**
     * 是否加载完毕
     */
    public synchronized boolean isReady() {
        // Reset first so the result reflects only this scan; an empty entry list yields false.
        loaded = false;

        if (adEntries != null && adEntries.size() > 0) {
            for (AdEntry entry : adEntries) {
                IRewardVideoAd ad = entry.getRewardVideoAd();
                IInterstitialAd interstitialAd = entry.getInterstitialAd();
                // A ready ad of either kind counts, so an interstitial fallback alone makes the
                // manager report ready.
                if ((ad != null && ad.isReady()) || (interstitialAd != null && interstitialAd.isReady())) {
                    loaded = true;
                    break;
                }
            }
        }

        LogUtils.d(TAG, "[reward video ad isReady] " + loaded);
        return loaded;
    }
}
