/*
 * Runs one process-wide full-screen video ad slot that falls back to interstitial ads when no
 * video is ready. Loading asks AdPlatformManager for plugins, builds ad objects from each
 * platform's position ids (reusing ones cached for the same activity hash code), wraps them in
 * AdHolder entries and hands that list to FullScreenVideoAdLoader with a FullScreenLoadListener.
 * isReady scans the holders to refresh the shared adLoaded flag, and showAdScene runs its gate
 * checks, then shows the first ready video or else the first ready interstitial, wiring in the
 * proxy listeners. Errors go to innerAdListener or adListener, chosen by the useInnerListener flag
 * that the latest load or show call sets. A Timer started in the constructor runs a refresh task
 * until destroy cancels it, releases every cached ad and drops the singleton.
 */
package com.zeus.ads.impl.fullscreen.cache;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAd;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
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

public class FullScreenVideoManager {
    static final String TAG = "com.zeus.ads.impl.b.d.b.o";
    /**
     * Guards only the creation of the singleton; the instance methods synchronize on the manager
     * itself.
     */
    private static final Object LOCK = new Object();
    /**
     * Volatile so the unlocked first check in getInstance never sees a partly built manager under
     * double-checked locking.
     */
    private static volatile FullScreenVideoManager instance;
    /**
     * The video ad picked for the current show; showAdScene detaches and replaces it on each
     * successful gate pass.
     */
    private IFullScreenVideoAd fullScreenVideoAd;
    /**
     * Public listener from setAdListener; it receives results whenever useInnerListener is false.
     */
    IFullScreenVideoAdListener adListener;
    String scene;
    /**
     * Listener from setInnerAdListener; it receives results only when the latest load or show call
     * passed useInnerListener = true.
     */
    IFullScreenVideoAdListener innerAdListener;
    /**
     * Set to true just before the loader starts; while it is true, loadAdInternal rejects new
     * loads with code 1902.
     */
    boolean loading;
    /**
     * Holds the value from the last isReady call; loadAdInternal reads it without recomputing it,
     * while showAdScene recomputes it first.
     */
    boolean adLoaded;
    /**
     * Each load or show call overwrites this, so a later call with a different flag redirects
     * errors for everything after it.
     */
    boolean useInnerListener;
    /**
     * True only for loads started from show when no ad was ready; loadAd resets it to false.
     */
    boolean showAfterLoad;
    /**
     * While true, showAdScene refuses to show and reports code 1902.
     */
    boolean showing;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * The interstitial (native or standard) picked as the fallback for the current show.
     */
    private IInterstitialAd interstitialAd;
    // Ads cached per activity hash code, keyed by position id.
    private Map<Integer, Map<String, IFullScreenVideoAd>> fullScreenAdCache = new HashMap<>(1);
    /**
     * Native and standard interstitials share one map per activity, so if both position ids are
     * equal, one cached object serves both roles.
     */
    private Map<Integer, Map<String, IInterstitialAd>> interstitialAdCache = new HashMap<>(1);
    /**
     * The proxies are built once and attached to whichever ad is about to be shown, so ad
     * callbacks always route through this manager.
     */
    private IFullScreenVideoAdListener fullScreenListener = new FullScreenAdListenerProxy(this);
    private IInterstitialAdListener interstitialListener = new InterstitialAdListenerProxy(this);
    /**
     * Rebuilt by every real load, in plugin order and, within each plugin, video, then native,
     * then standard interstitial; showAdScene picks ready ads in this order.
     */
    List<AdHolder> adHolders = new ArrayList<>();

    /**
     * Because the constructor starts the timer, the refresh task begins with the first getInstance
     * call.
     */
    private FullScreenVideoManager() {
        startTimer();
    }

    public static FullScreenVideoManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new FullScreenVideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both are nulled after cancelling because a cancelled java.util.Timer cannot schedule again;
     * startTimer then builds fresh objects.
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

    // Runs the refresh task every minute.
    private void startTimer() {
        // Cancelling first leaves both fields null, so the checks below always create a new Timer
        // and a new task.
        cancelTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new CacheRefreshTask(this);
        }
        // The first run comes 60,000 ms after construction, then every 60,000 ms with fixed delay,
        // because Timer.schedule measures each period from the previous run.
        timer.schedule(timerTask, 60 * 1000, 60 * 1000);
    }

    /**
     * Plain preload for the public listener; through loadAd it also clears showAfterLoad.
     */
    public void load(Activity activity) {
        loadAd(activity, false);
    }

    /**
     * If an ad is ready it shows at once; otherwise it marks showAfterLoad and starts a load for
     * the stored scene.
     */
    public synchronized void show(Activity activity, String scene) {
        this.scene = scene;
        if (isReady()) {
            showAdScene(activity, scene, false);
        } else {
            showAfterLoad = true;
            // Calls loadAdInternal directly rather than loadAd, because loadAd would reset
            // showAfterLoad to false.
            loadAdInternal(activity, false);
        }
    }

    /**
     * Gates run in order: null activity (1901), global block, no-ad user, cooldown not over,
     * already showing (all 1902), then readiness (1602), then the per-type scene check.
     */
    public synchronized void showAdScene(Activity activity, String adScene, boolean useInnerListener) {
        LogUtils.d(TAG, "[call show fullscreen video ad] " + adScene);
        ZeusAdsDebugLog.callShow(AdType.FULLSCREEN_VIDEO, adScene);
        this.useInnerListener = useInnerListener;
        // This branch reports only to adListener and returns before scene is stored.
        if (activity == null) {
            if (adListener != null) {
                adListener.onAdError(1901, "activity is null.");
            }
            LogUtils.e(TAG, "[fullscreen video ad error] activity is null.");
            ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, adScene, 1901, "activity is null.");
            return;
        }
        this.scene = adScene;
        if (AdPlatformManager.isBlockNormalAd()) {
            if (this.useInnerListener) {
                if (innerAdListener != null) {
                    innerAdListener.onAdError(1902, "isBlockAd=true.");
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(1902, "isBlockAd=true.");
                }
            }
            LogUtils.e(TAG, "[fullscreen video ad error] isBlockAd=true.");
            ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, adScene, 1902, "isBlockAd=true.");
            return;
        }
        if (AdPlatformManager.isNoAdUser()) {
            if (this.useInnerListener) {
                if (innerAdListener != null) {
                    innerAdListener.onAdError(1902, "is no general ad.");
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(1902, "is no general ad.");
                }
            }
            LogUtils.e(TAG, "[fullscreen video ad error] is no general ad.");
            ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, adScene, 1902, "is no general ad.");
            return;
        }
        if (!AdPlatformManager.isCdTimeOver()) {
            if (this.useInnerListener) {
                if (innerAdListener != null) {
                    innerAdListener.onAdError(1902, "is interstitial video ad cd time.");
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(1902, "is interstitial video ad cd time.");
                }
            }
            LogUtils.e(TAG, "[fullscreen video ad error] is interstitial video ad cd time.");
            ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, adScene, 1902, "is interstitial video ad cd time.");
            return;
        }
        if (showing) {
            if (this.useInnerListener) {
                if (innerAdListener != null) {
                    innerAdListener.onAdError(1902, "the fullscreen video ad is showing!!!");
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(1902, "the fullscreen video ad is showing!!!");
                }
            }
            LogUtils.e(TAG, "[fullscreen video ad error] the fullscreen video ad is showing!!!");
            ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, adScene, 1902, "the fullscreen video ad is showing!!!");
            return;
        }
        // The return value is ignored; the call matters only because it refreshes adLoaded from
        // the current holders.
        isReady();
        if (adLoaded) {
            // Listeners are detached from the previous picks so late callbacks from an ad that is
            // no longer current do not reach the proxies.
            if (fullScreenVideoAd != null) {
                fullScreenVideoAd.setAdListener(null);
                fullScreenVideoAd = null;
            }
            if (interstitialAd != null) {
                interstitialAd.setAdListener(null);
                interstitialAd = null;
            }
            if (adHolders != null && adHolders.size() > 0) {
                // Picks the first ready video in holder order. The next loop picks the first ready
                // interstitial on its own, so both fields can be set at once.
                for (AdHolder holder : adHolders) {
                    IFullScreenVideoAd fullScreenVideoAd = holder.getFullScreenVideoAd();
                    if (fullScreenVideoAd != null && fullScreenVideoAd.isReady()) {
                        this.fullScreenVideoAd = fullScreenVideoAd;
                        break;
                    }
                }
                // Example: holders [P1 video not ready, P1 native ready, P1 interstitial ready]
                // leave fullScreenVideoAd null and interstitialAd set to the P1 native ad.
                for (AdHolder holder : adHolders) {
                    IInterstitialAd interstitialAd = holder.getInterstitialAd();
                    if (interstitialAd != null && interstitialAd.isReady()) {
                        this.interstitialAd = interstitialAd;
                        break;
                    }
                }
            }
            // The video wins if its type allows this scene. Otherwise the interstitial is tried
            // under the INTERSTITIAL scene rules, so a scene blocked for video can still show an
            // interstitial.
            if (fullScreenVideoAd != null && AdSceneChecker.canShowScene(AdType.FULLSCREEN_VIDEO, adScene)) {
                fullScreenVideoAd.setAdListener(fullScreenListener);
                fullScreenVideoAd.setAdScene(adScene);
                fullScreenVideoAd.show(activity, adScene);
            } else {
                if (interstitialAd != null && AdSceneChecker.canShowScene(AdType.INTERSTITIAL, adScene)) {
                    interstitialAd.setAdListener(interstitialListener);
                    interstitialAd.setAdScene(adScene);
                    interstitialAd.show(activity, adScene, false);
                } else {
                    LogUtils.e(TAG, "[show fullscreen video ad] can not show [" + adScene + "] scene.");
                    if (this.useInnerListener) {
                        if (innerAdListener != null) {
                            innerAdListener.onAdError(1902, "fullscreen video ad can not show [" + adScene + "] scene.");
                        }
                    } else {
                        if (adListener != null) {
                            adListener.onAdError(1902, "fullscreen video ad can not show [" + adScene + "] scene.");
                        }
                    }
                    ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, adScene, 1902, "fullscreen video ad can not show [" + adScene + "] scene.");
                }
            }
        } else {
            // Reached when isReady found no ready holder, including when no load has run yet and
            // the holder list is empty.
            if (this.useInnerListener) {
                if (innerAdListener != null) {
                    innerAdListener.onAdError(1602, "fullscreen video ad is not loaded.");
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(1602, "fullscreen video ad is not loaded.");
                }
            }
            LogUtils.e(TAG, "[fullscreen video ad is not loaded] please load ad first before show ad.");
            ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, adScene, 1602, "fullscreen video ad is not loaded.");
        }
    }

    /**
     * Public load entry. Resetting showAfterLoad here means an explicit load never inherits a
     * pending show from an earlier show call.
     */
    public synchronized void loadAd(Activity activity, boolean useInnerListener) {
        this.showAfterLoad = false;
        loadAdInternal(activity, useInnerListener);
    }

    /**
     * Not synchronized itself, but both callers are, so it always runs under the manager's
     * monitor.
     */
    private void loadAdInternal(Activity activity, boolean useInnerListener) {
        LogUtils.d(TAG, "[call load fullscreen video ad] ");
        ZeusAdsDebugLog.onRequest(AdType.FULLSCREEN_VIDEO, null);
        this.useInnerListener = useInnerListener;
        if (activity == null) {
            if (this.useInnerListener) {
                if (innerAdListener != null) {
                    innerAdListener.onAdError(1901, "activity is null.");
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(1901, "activity is null.");
                }
            }
            LogUtils.e(TAG, "[fullscreen video ad error] activity is null.");
            ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, null, 1901, "activity is null.");
            return;
        }
        // Uses the application context, so the network check does not depend on the activity's
        // state.
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (this.useInnerListener) {
                if (innerAdListener != null) {
                    innerAdListener.onAdError(2004, "the network is unavailable.");
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(2004, "the network is unavailable.");
                }
            }
            LogUtils.e(TAG, "[fullscreen video ad error] the network is unavailable.");
            ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, null, 2004, "the network is unavailable.");
            return;
        }
        // An earlier successful readiness check short-circuits to onAdLoaded without requesting
        // new ads.
        if (adLoaded) {
            LogUtils.d(TAG, "[fullscreen video ad is already loaded] ");
            ZeusAdsDebugLog.onLoaded(AdType.FULLSCREEN_VIDEO, null);
            if (this.useInnerListener) {
                if (innerAdListener != null) {
                    innerAdListener.onAdLoaded();
                }
            } else {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
            return;
        }
        if (loading) {
            if (this.useInnerListener) {
                if (innerAdListener != null) {
                    innerAdListener.onAdError(1902, "the fullscreen video ad is loading.");
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(1902, "the fullscreen video ad is loading.");
                }
            }
            LogUtils.e(TAG, "[fullscreen video ad error] the fullscreen video ad is loading.");
            ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, null, 1902, "the fullscreen video ad is loading.");
            return;
        }
        // Clearing drops only the holder entries; the ad objects remain in the per-activity caches
        // and are reused below.
        adHolders.clear();
        // Plugins are resolved against the current ad configuration on every load, so a config
        // change affects the next load.
        List<IAdPlugin> adPlugins = AdPlatformManager.getAdPlugins(AdType.FULLSCREEN_VIDEO, AdConfigManager.getInstance().getAdConfig());
        if (adPlugins != null && adPlugins.size() > 0) {
            for (IAdPlugin plugin : adPlugins) {
                if (plugin != null) {
                    Map<String, String> parameters = PlatformConfig.getParameters(plugin.getAdPlatform());
                    // A plugin without platform parameters adds no holders and creates no cache
                    // maps.
                    if (parameters != null) {
                        // The cache maps are created lazily on first use, even if no ad from this
                        // activity ends up being added.
                        Map<String, IFullScreenVideoAd> fullScreenMap = fullScreenAdCache.get(activity.hashCode());
                        if (fullScreenMap == null) {
                            fullScreenMap = new HashMap<>();
                            fullScreenAdCache.put(activity.hashCode(), fullScreenMap);
                        }
                        Map<String, IInterstitialAd> interstitialMap = interstitialAdCache.get(activity.hashCode());
                        if (interstitialMap == null) {
                            interstitialMap = new HashMap<>();
                            interstitialAdCache.put(activity.hashCode(), interstitialMap);
                        }
                        String posId = parameters.get("interstitialVideoPosId");
                        if (!TextUtils.isEmpty(posId)) {
                            // A cached ad for this activity and position id is reused; only a miss
                            // asks the plugin to create one, and the put below is then a plain
                            // overwrite.
                            IFullScreenVideoAd fullScreenVideoAd = fullScreenMap.get(posId);
                            if (fullScreenVideoAd == null) {
                                fullScreenVideoAd = plugin.getFullScreenVideoAd(activity, posId);
                            }
                            if (fullScreenVideoAd != null) {
                                fullScreenMap.put(posId, fullScreenVideoAd);

                                AdHolder fullScreenAdHolder = new AdHolder();
                                fullScreenAdHolder.setAdPlatform(plugin.getAdPlatform());
                                fullScreenAdHolder.setPosId(posId);
                                fullScreenAdHolder.setFullScreenVideoAd(fullScreenVideoAd);
                                adHolders.add(fullScreenAdHolder);
                            }
                        } else {
                            LogUtils.e(TAG, "[fullscreen video ad create failed] fullscreen video posId is null.");
                        }
                        String nativePosId = parameters.get("nativePosId");
                        // The native interstitial is used only when the plugin supports
                        // NATIVE_INTERSTITIAL and the native switch is on; otherwise nativePosId
                        // is ignored.
                        if (!plugin.isSupport(AdType.NATIVE_INTERSTITIAL) || !AdPlatformManager.isUseNative(AdType.NATIVE_INTERSTITIAL)) {
                            LogUtils.e(TAG, "[fullscreen video ad can not use native interstitial] don't support or native switch false.");
                        } else if (!TextUtils.isEmpty(nativePosId)) {
                            IInterstitialAd nativeInterstitialAd = interstitialMap.get(nativePosId);
                            if (nativeInterstitialAd == null) {
                                nativeInterstitialAd = plugin.getNativeInterstitialAd(activity, nativePosId);
                            }
                            if (nativeInterstitialAd != null) {
                                interstitialMap.put(nativePosId, nativeInterstitialAd);

                                AdHolder interstitialAdHolder = new AdHolder();
                                interstitialAdHolder.setAdPlatform(plugin.getAdPlatform());
                                interstitialAdHolder.setPosId(nativePosId);
                                interstitialAdHolder.setInterstitialAd(nativeInterstitialAd);
                                adHolders.add(interstitialAdHolder);
                            }
                        } else {
                            LogUtils.e(TAG, "[fullscreen video ad can not use native interstitial] native posId is null.");
                        }
                        // The standard interstitial is tried whenever its id is present, whatever
                        // the native setting. Example: two plugins with all three ids and native
                        // enabled yield six holders.
                        String interstitialPosId = parameters.get("interstitialPosId");
                        if (!TextUtils.isEmpty(interstitialPosId)) {
                            IInterstitialAd interstitialAd = interstitialMap.get(interstitialPosId);
                            if (interstitialAd == null) {
                                interstitialAd = plugin.getInterstitialAd(activity, interstitialPosId);
                            }
                            if (interstitialAd != null) {
                                interstitialMap.put(interstitialPosId, interstitialAd);

                                AdHolder interstitialAdHolder = new AdHolder();
                                interstitialAdHolder.setAdPlatform(plugin.getAdPlatform());
                                interstitialAdHolder.setPosId(interstitialPosId);
                                interstitialAdHolder.setInterstitialAd(interstitialAd);
                                adHolders.add(interstitialAdHolder);
                            }
                        } else {
                            LogUtils.e(TAG, "[fullscreen video ad create interstitial failed] interstitial posId is null.");
                        }
                    }
                }
            }
            // With zero holders no loader starts and loading stays false, so a retry is not
            // blocked.
            if (adHolders.size() > 0) {
                LogUtils.d(TAG, "[loading fullscreen video ad] " + adHolders);
                loading = true;
                // The loader gets the same list object stored in adHolders, not a copy. The
                // listener is given this manager and the requesting activity.
                new FullScreenVideoAdLoader(adHolders, new FullScreenLoadListener(this, activity)).start();
            } else {
                LogUtils.e(TAG, "[fullscreen video ad create ad object failed] ");
                if (this.useInnerListener) {
                    if (innerAdListener != null) {
                        innerAdListener.onAdError(1902, "fullscreen video ad create ad object failed.");
                    }
                } else {
                    if (adListener != null) {
                        adListener.onAdError(1902, "fullscreen video ad create ad object failed.");
                    }
                }
                ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, null, 1902, "fullscreen video ad create ad object failed.");
            }
        } else {
            LogUtils.e(TAG, "[fullscreen video ad is not found any ad plugin] ");
            if (this.useInnerListener) {
                if (innerAdListener != null) {
                    innerAdListener.onAdError(1902, "fullscreen video ad is not found any ad plugin.");
                }
            } else {
                if (adListener != null) {
                    adListener.onAdError(1902, "fullscreen video ad is not found any ad plugin.");
                }
            }
            ZeusAdsDebugLog.onFailed(AdType.FULLSCREEN_VIDEO, null, 1902, "fullscreen video ad is not found any ad plugin.");
        }
    }

    /**
     * Not synchronized; the listener is replaced for every later result, including results from a
     * load already in progress.
     */
    public void setAdListener(IFullScreenVideoAdListener adListener) {
        LogUtils.d(TAG, "[fullscreen video ad setAdListener] " + adListener);
        this.adListener = adListener;
    }

    /**
     * Order: stop the timer, drop holders and current picks, reset flags and listeners, then
     * detach and destroy every cached ad for every activity.
     */
    public synchronized void destroy() {
        LogUtils.d(TAG, "[fullscreen video ad destroy] ");
        cancelTimer();
        adHolders.clear();
        IFullScreenVideoAd fullScreenVideoAd = this.fullScreenVideoAd;
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.destroy();
            this.fullScreenVideoAd = null;
        }
        IInterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            this.interstitialAd = null;
        }
        adLoaded = false;
        adListener = null;
        innerAdListener = null;

        if (interstitialAdCache != null) {
            for (Map.Entry<Integer, Map<String, IInterstitialAd>> mapEntry : interstitialAdCache.entrySet()) {
                Map<String, IInterstitialAd> interstitialMap = mapEntry.getValue();
                if (interstitialMap != null && interstitialMap.size() > 0) {
                    for (Map.Entry<String, IInterstitialAd> entry : interstitialMap.entrySet()) {
                        IInterstitialAd interstitialAd1 = entry.getValue();
                        if (interstitialAd1 != null) {
                            interstitialAd1.setAdListener(null);
                            interstitialAd1.destroy();
                        }
                    }
                    interstitialMap.clear();
                }
            }
            interstitialAdCache.clear();
        }
        if (fullScreenAdCache != null) {
            for (Map.Entry<Integer, Map<String, IFullScreenVideoAd>> mapEntry : fullScreenAdCache.entrySet()) {
                Map<String, IFullScreenVideoAd> fullScreenMap = mapEntry.getValue();
                if (fullScreenMap != null && fullScreenMap.size() > 0) {
                    for (Map.Entry<String, IFullScreenVideoAd> entry : fullScreenMap.entrySet()) {
                        IFullScreenVideoAd fullScreenVideoAd1 = entry.getValue();
                        if (fullScreenVideoAd1 != null) {
                            fullScreenVideoAd1.setAdListener(null);
                            fullScreenVideoAd1.destroy();
                        }
                    }
                    fullScreenMap.clear();
                }
            }
            fullScreenAdCache.clear();
        }
        // After this, getInstance builds a new manager with its own timer and empty caches; this
        // object's timer stays cancelled.
        instance = null;
    }

    /**
     * Releases only the ads cached under this activity's hash code, so an activity with the same
     * hash code shares the same entry.
     */
    public void releaseActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (interstitialAdCache != null) {
            // The entry is removed before its ads are destroyed, so a later load for this activity
            // creates new ad objects.
            Map<String, IInterstitialAd> interstitialAdMap = interstitialAdCache.remove(activity.hashCode());
            if (interstitialAdMap != null && interstitialAdMap.size() > 0) {
                for (Map.Entry<String, IInterstitialAd> entry : interstitialAdMap.entrySet()) {
                    IInterstitialAd interstitialAd = entry.getValue();
                    if (interstitialAd != null) {
                        interstitialAd.setAdListener(null);
                        interstitialAd.destroy();
                    }
                }
                interstitialAdMap.clear();
            }
        }
        if (fullScreenAdCache != null) {
            Map<String, IFullScreenVideoAd> fullScreenAdMap = fullScreenAdCache.remove(activity.hashCode());
            if (fullScreenAdMap != null && fullScreenAdMap.size() > 0) {
                for (Map.Entry<String, IFullScreenVideoAd> entry : fullScreenAdMap.entrySet()) {
                    IFullScreenVideoAd fullScreenVideoAd = entry.getValue();
                    if (fullScreenVideoAd != null) {
                        fullScreenVideoAd.setAdListener(null);
                        fullScreenVideoAd.destroy();
                    }
                }
                fullScreenAdMap.clear();
            }
        }
    }

    /**
     * Same as showAdScene with the public listener, but unlike show it never starts a load; when
     * nothing is ready it reports 1602.
     */
    public void showForScene(Activity activity, String scene) {
        showAdScene(activity, scene, false);
    }

    /**
     * Not synchronized; the last value set wins for later results routed to the inner listener.
     */
    public void setInnerAdListener(IFullScreenVideoAdListener innerAdListener) {
        LogUtils.d(TAG, "[fullscreen video ad setInnerAdListener] " + innerAdListener);
        this.innerAdListener = innerAdListener;
    }

    /**
     * Resets adLoaded, then sets it to true if any holder has a ready video or interstitial; with
     * no holders it returns false.
     */
    public synchronized boolean isReady() {
        this.adLoaded = false;
        if (adHolders != null && adHolders.size() > 0) {
            for (AdHolder holder : adHolders) {
                IFullScreenVideoAd fullScreenVideoAd = holder.getFullScreenVideoAd();
                IInterstitialAd interstitialAd = holder.getInterstitialAd();
                // Because && binds tighter than ||, this reads as (video present and ready) or
                // (interstitial present and ready).
                if (fullScreenVideoAd != null && fullScreenVideoAd.isReady() || interstitialAd != null && interstitialAd.isReady()) {
                    adLoaded = true;
                    break;
                }
            }
        }
        LogUtils.d(TAG, "[fullscreen video ad isReady] " + adLoaded);
        return adLoaded;
    }
}
