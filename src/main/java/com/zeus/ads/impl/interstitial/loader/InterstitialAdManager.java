/*
 * Singleton that gathers interstitial ad objects from each plugin AdPlatformManager returns, loads
 * them through an InterstitialAdLoader and shows the first ready one. load and loadAndShow both go
 * through loadAd, which builds adList and starts the loader; InterstitialLoadCallback then clears
 * loading, sets loaded and, if showWhenLoaded is set, calls show. show refreshes loaded through
 * isAdReady and attaches InterstitialAdCallback to the chosen ad, which keeps loaded and showing
 * current. Ad objects are cached per activity and position id, so repeated loads in one activity
 * reuse them until releaseActivity or destroy.
 */
package com.zeus.ads.impl.interstitial.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdListener;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.core.ad.AdConfigManager;
import com.zeus.ads.impl.platform.AdPlatformManager;
import com.zeus.ads.impl.platform.AdSceneChecker;
import com.zeus.ads.impl.core.platform.config.PlatformConfig;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterstitialAdManager {
    static final String TAG = "com.zeus.ads.impl.b.d.c.l";
    private static final Object LOCK = new Object();
    /**
     * volatile is what lets the double-checked locking in getInstance avoid handing out a partly
     * constructed instance.
     */
    private static volatile InterstitialAdManager instance;

    /**
     * Checks once without the lock for the common case, then again under LOCK so two threads
     * racing on first use create only one manager.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cached readiness: set by a finished load, cleared when an ad is shown, and recomputed from
     * adList each time isAdReady runs.
     */
    boolean loaded;
    /**
     * True from onAdShow until the ad reports click, close or error; while set, show refuses with
     * 1402.
     */
    boolean showing;
    /**
     * Set when a loader starts and cleared only by InterstitialLoadCallback, so another loadAd
     * during a load is refused with 1402.
     */
    boolean loading;
    /**
     * Set by loadAndShow and read when the load finishes; load resets it, which cancels a show
     * requested earlier.
     */
    boolean showWhenLoaded;
    /**
     * Scene from the last show or loadAndShow; the deferred show after loading uses it.
     */
    String scene;
    IAdListener adListener;
    private IInterstitialAd currentAd;
    private WeakReference<Activity> activityRef;
    /**
     * Keyed first by activity.hashCode() and then by position id, so a later load in the same
     * activity reuses the object already made for that id instead of asking the plugin again.
     */
    private Map<Integer, Map<String, IInterstitialAd>> adsByActivity = new HashMap<>(1);
    private IInterstitialAdListener innerListener = new InterstitialAdCallback(this);
    /**
     * Entries from the latest loadAd, in plugin order with each plugin's native entry before its
     * interstitial entry; show and isAdReady scan it front to back.
     */
    private List<AdEntry> adList = new ArrayList<>();

    private InterstitialAdManager() {

    }

    /**
     * Checks run in this order and each failure reports once and returns: null activity (1401), no
     * network (2004), already loaded (reported as loaded, not an error), load in progress (1402).
     */
    private void loadAd(Activity activity) {
        LogUtils.d(TAG, "[call load interstitial ad] ");
        ZeusAdsDebugLog.onRequest(AdType.INTERSTITIAL, null);
        if (activity == null) {
            // 加载回调
            if (adListener != null) {
                adListener.onAdError(1401, "activity is null.");
            }
            LogUtils.e(TAG, "[interstitial ad error] activity is null.");
            ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, null, 1401, "activity is null.");
            return;
        } else {
            activityRef = new WeakReference<>(activity);
        }
        // 检查网络
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (adListener != null) {
                adListener.onAdError(2004, "the network is unavailable.");
            }
            LogUtils.e(TAG, "[interstitial ad error] the network is unavailable.");
            ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, null, 2004, "the network is unavailable.");
            return;
        }
        // Uses the cached flag rather than isAdReady, so readiness is not re-queried from the ad
        // objects here.
        if (loaded) {
            LogUtils.d(TAG, "[interstitial ad is already loaded] ");
            ZeusAdsDebugLog.onLoaded(AdType.INTERSTITIAL, null);
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            return;
        }
        // When loadAndShow reaches this during a load, the caller gets 1402 but showWhenLoaded
        // stays set, so the running load still shows the ad when it finishes.
        if (loading) {
            if (adListener != null) {
                adListener.onAdError(1402, "the interstitial ad is loading.");
            }
            LogUtils.e(TAG, "[interstitial ad error] the interstitial ad is loading.");
            ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, null, 1402, "the interstitial ad is loading.");
            return;
        }
        // 广告对象
        adList.clear();
        // 加载
        List<IAdPlugin> adPlugins = AdPlatformManager.getAdPlugins(AdType.INTERSTITIAL, AdConfigManager.getInstance().getAdConfig());
        if (adPlugins != null && adPlugins.size() > 0) {
            for (IAdPlugin adPlugin : adPlugins) {
                if (adPlugin != null) {
                    Map<String, String> configMap = PlatformConfig.getPlatformParams(adPlugin.getAdPlatform());
                    // A plugin without platform parameters yields neither a native nor an
                    // interstitial entry.
                    if (configMap == null) {
                        continue;
                    }
                    // 缓存key
                    Map<String, IInterstitialAd> adMap = adsByActivity.get(activity.hashCode());
                    if (adMap == null) {
                        adMap = new HashMap<>();
                        adsByActivity.put(activity.hashCode(), adMap);
                    }
                    // native posId
                    String nativePosId = configMap.get("nativePosId");
                    // native
                    if (adPlugin.isSupport(AdType.NATIVE_INTERSTITIAL) && AdPlatformManager.isUseNative(AdType.NATIVE_INTERSTITIAL)) {
                        if (!TextUtils.isEmpty(nativePosId)) {
                            // Reuse the cached object for this id and ask the plugin only when
                            // none exists; only a non-null result is cached and listed.
                            IInterstitialAd nativeAd = adMap.get(nativePosId);
                            if (nativeAd == null) {
                                nativeAd = adPlugin.getNativeInterstitialAd(activity, nativePosId);
                            }
                            if (nativeAd != null) {
                                adMap.put(nativePosId, nativeAd);
                                AdEntry adObject = new AdEntry();
                                adObject.setAdPlatform(adPlugin.getAdPlatform());
                                adObject.setPosId(nativePosId);
                                adObject.setAd(nativeAd);
                                adList.add(adObject);
                            }
                        } else {
                            LogUtils.e(TAG, "[interstitial ad can not use native interstitial] native posId is null.");
                        }
                    } else {
                        LogUtils.e(TAG, "[interstitial ad can not use native interstitial] don't support or native switch false.");
                    }
                    // interstitial posId
                    String interstitialPosId = configMap.get("interstitialPosId");
                    // interstitial
                    if (!TextUtils.isEmpty(interstitialPosId)) {
                        IInterstitialAd ad = adMap.get(interstitialPosId);
                        if (ad == null) {
                            ad = adPlugin.getInterstitialAd(activity, interstitialPosId);
                        }
                        if (ad != null) {
                            adMap.put(interstitialPosId, ad);
                            AdEntry adObject = new AdEntry();
                            adObject.setAdPlatform(adPlugin.getAdPlatform());
                            adObject.setPosId(interstitialPosId);
                            adObject.setAd(ad);
                            adList.add(adObject);
                        }
                    } else {
                        LogUtils.e(TAG, "[interstitial ad create failed] interstitial posId is null.");
                    }
                }
            }
            // start load
            if (adList.size() > 0) {
                LogUtils.d(TAG, "[loading interstitial ad] " + adList);
                // loading must be set before the loader starts; InterstitialLoadCallback clears it
                // when the loader finishes or times out.
                loading = true;
                // The loader copies the entries into its own list and queue, so later changes to
                // adList do not alter the queue of this load.
                InterstitialAdLoader loader = new InterstitialAdLoader(adList, new InterstitialLoadCallback(this, activity));
                loader.start();
            } else {
                LogUtils.e(TAG, "[interstitial ad create ad object failed] ");
                if (adListener != null) {
                    adListener.onAdError(1402, "interstitial ad create ad object failed.");
                }
                ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, null, 1402,
                        "interstitial ad create ad object failed.");
            }
        } else {
            LogUtils.e(TAG, "[interstitial ad is not found any ad plugin] ");
            if (adListener != null) {
                adListener.onAdError(1402, "interstitial ad is not found any ad plugin.");
            }
            ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, null, 1402,
                    "interstitial ad is not found any ad plugin.");
        }
    }

    /**
     * Clearing showWhenLoaded means the finished load only reports onAdLoaded and shows nothing.
     */
    public void load(Activity activity) {
        showWhenLoaded = false;
        loadAd(activity);
    }

    /**
     * The scene is stored first so the deferred show after loading uses it; an ad that is already
     * ready is shown at once.
     */
    public void loadAndShow(Activity activity, String scene) {
        this.scene = scene;
        if (isAdReady()) {
            show(activity, scene);
        } else {
            showWhenLoaded = true;
            loadAd(activity);
        }
    }

    public void setAdListener(IAdListener listener) {
        LogUtils.d(TAG, "[interstitial ad setAdListener] " + listener);
        this.adListener = listener;
    }

    /**
     * Tears down currentAd, every cached ad of every activity, the candidate list and the outer
     * listener, and resets loaded; a later load rebuilds the cache from the plugins.
     */
    public void destroy() {
        LogUtils.d(TAG, "[interstitial ad destroy] ");
        adList.clear();
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
        loaded = false;
        adListener = null;
        if (adsByActivity != null) {
            for (Map.Entry<Integer, Map<String, IInterstitialAd>> entry : adsByActivity.entrySet()) {
                Map<String, IInterstitialAd> ads = entry.getValue();
                if (ads != null && ads.size() > 0) {
                    for (Map.Entry<String, IInterstitialAd> ad : ads.entrySet()) {
                        IInterstitialAd _interstitialAd = ad.getValue();
                        if (_interstitialAd != null) {
                            // Clearing the listener first detaches the ad from
                            // InterstitialAdCallback before it is destroyed.
                            _interstitialAd.setAdListener(null);
                            _interstitialAd.destroy();
                        }
                    }
                    ads.clear();
                }
            }
            adsByActivity.clear();
        }
    }

    /**
     * Destroys and forgets only the ads cached under this activity's hashCode; ads cached for
     * other activities are kept.
     */
    public void releaseActivity(Activity activity) {
        if (activity != null && adsByActivity != null) {
            Map<String, IInterstitialAd> ads = adsByActivity.remove(activity.hashCode());
            if (ads != null && ads.size() > 0) {
                for (Map.Entry<String, IInterstitialAd> ad : ads.entrySet()) {
                    IInterstitialAd _interstitialAd = ad.getValue();
                    if (_interstitialAd != null) {
                        _interstitialAd.setAdListener(null);
                        _interstitialAd.destroy();
                    }
                }
                ads.clear();
            }
        }
    }

    /**
     * Gate order: null activity (1401), blocked ads, no-ad user, cooldown and already showing (all
     * 1402), not loaded (1602); only after all pass is a ready ad picked and the scene checked.
     */
    public void show(Activity activity, String scene) {
        LogUtils.d(TAG, "[call show interstitial ad] " + scene);
        ZeusAdsDebugLog.callShow(AdType.INTERSTITIAL, scene);
        if (activity == null) {
            if (adListener != null) {
                adListener.onAdError(1401, "activity is null.");
            }
            LogUtils.e(TAG, "[interstitial ad error] activity is null.");
            ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, scene, 1401, "activity is null.");
            return;
        } else {
            activityRef = new WeakReference<>(activity);
            this.scene = scene;
        }
        // 检查隐藏广告
        if (AdPlatformManager.isBlockNormalAd()) {
            if (adListener != null) {
                adListener.onAdError(1402, "isBlockAd=true.");
            }
            LogUtils.e(TAG, "[interstitial ad error] isBlockAd=true.");
            ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, scene, 1402, "isBlockAd=true.");
            return;
        }
        if (AdPlatformManager.isNoAdUser()) {
            if (adListener != null) {
                adListener.onAdError(1402, "is no general ad.");
            }
            LogUtils.e(TAG, "[interstitial ad error] is no general ad.");
            ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, scene, 1402, "is no general ad.");
            return;
        }
        // 冷却时间
        if (!AdPlatformManager.isCdTimeOver()) {
            if (adListener != null) {
                adListener.onAdError(1402, "is interstitial ad cd time.");
            }
            LogUtils.e(TAG, "[interstitial ad error] is interstitial ad cd time.");
            ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, scene, 1402, "is interstitial ad cd time.");
            return;
        }
        if (showing) {
            if (adListener != null) {
                adListener.onAdError(1402, "the interstitial ad is showing!!!");
            }
            LogUtils.e(TAG, "[interstitial ad error] the interstitial ad is showing!!!");
            ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, scene, 1402,
                    "the interstitial ad is showing!!!");
            return;
        }
        // Called for its side effect: it recomputes loaded from adList, so the check below
        // reflects current readiness rather than the cached flag.
        isAdReady();
        if (!loaded) {
            if (adListener != null) {
                adListener.onAdError(1602, "interstitial ad is not loaded.");
            }
            LogUtils.e(TAG, "[interstitial ad is not loaded] please load ad first before show ad.");
            ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, scene, 1602, "interstitial ad is not loaded.");
            return;
        }
        // release ad
        if (currentAd != null) {
            // The previous ad is only detached, not destroyed, because the same object stays
            // cached in adsByActivity and may be picked again.
            currentAd.setAdListener(null);
            currentAd = null;
        }
        // 查找已加载的广告
        if (adList != null && adList.size() > 0) {
            // Picks the first ready entry in adList order, so a ready native ad wins over the same
            // plugin's interstitial ad.
            for (AdEntry adObject : adList) {
                IInterstitialAd _interstitialAd = adObject.getAd();
                if (_interstitialAd != null && _interstitialAd.isReady()) {
                    currentAd = _interstitialAd;
                    break;
                }
            }
        }
        // No ready entry and a scene rejected by AdSceneChecker take the same 1402 path.
        if (currentAd != null && AdSceneChecker.canShowScene(AdType.INTERSTITIAL, scene)) {
            // innerListener is attached before show so the ad's show, click, close and error
            // events update showing and loaded.
            currentAd.setAdListener(innerListener);
            currentAd.setAdScene(scene);
            currentAd.show(activity, scene, false);
        } else {
            LogUtils.e(TAG, "[show interstitial ad] can not show [" + scene + "] scene.");
            if (adListener != null) {
                adListener.onAdError(1402, "interstitial ad can not show [" + scene + "] scene.");
            }
            ZeusAdsDebugLog.onFailed(AdType.INTERSTITIAL, scene, 1402,
                    "interstitial ad can not show [" + scene + "] scene.");
        }
    }

    /**
     * Resets loaded to false and sets it true at the first entry whose ad reports ready; for
     * example, entries [not ready, ready] give true, and an empty adList gives false.
     */
    public boolean isAdReady() {
        loaded = false;
        if (adList != null && adList.size() > 0) {
            for (AdEntry adObject : adList) {
                IInterstitialAd _interstitialAd = adObject.getAd();
                if (_interstitialAd != null && _interstitialAd.isReady()) {
                    loaded = true;
                    break;
                }
            }
        }
        LogUtils.d(TAG, "[interstitial ad isReady] " + loaded);
        return loaded;
    }
}
