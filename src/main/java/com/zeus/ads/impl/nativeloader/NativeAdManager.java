/*
 * Process-wide singleton that loads and shows native ads across the configured ad platforms.
 * doLoad builds one NativeAdSlot for each plugin that has a nativePosId, reusing INativeAd objects
 * cached per activity hash code. It hands the slots to a NativeAdLoader, whose LoadAllCallback
 * updates isLoading and isLoaded and may replay a deferred show. Show requests either use a
 * caller's container or build a positioned FrameLayout over the activity content. Both paths end
 * in doShow, which picks the first ready slot's ad and installs NativeAdEventForwarder on it.
 */
package com.zeus.ads.impl.nativeloader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.utils.DimensUtils;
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

public class NativeAdManager {

    static final String TAG = "com.zeus.ads.impl.b.d.d.l";

    private static final Object lock = new Object();

    /**
     * Double-checked lazy init; the field is volatile, so other threads see only a fully built
     * instance.
     */
    private static volatile NativeAdManager instance;

    /**
     * Ad currently shown. doShow hides and detaches the previous one before picking again, and
     * hide and destroy act on it.
     */
    private INativeAd currentAd;

    /**
     * Native ad objects keyed by activity hashCode, then by placement id, so repeated loads in one
     * activity reuse the same INativeAd.
     */
    private Map<Integer, Map<String, INativeAd>> adsByActivity = new HashMap<>(1);

    /**
     * One forwarder instance, installed on whichever ad doShow shows.
     */
    private INativeAdListener adListener = new NativeAdEventForwarder(this);

    /**
     * Caller's listener, set by setAdListener. Every path checks it for null before calling it,
     * and destroy clears it.
     */
    INativeAdListener listener;

    /**
     * Positioned containers keyed by activity hashCode. showAtPositionInternal clears the map
     * before adding, so it holds at most one entry.
     */
    private Map<Integer, ViewGroup> containersByActivity = new HashMap<>(1);

    /**
     * Slots from the latest real doLoad; doShow and isReady scan them in this order.
     */
    private List<NativeAdSlot> adSlots = new ArrayList<>();

    private WeakReference<Activity> activityRef;

    /**
     * Cached readiness. LoadAllCallback sets it, onAdShow clears it, and every isReady call
     * overwrites it.
     */
    boolean isLoaded;

    /**
     * True from the start of a batch until LoadAllCallback runs; while it is true, doLoad refuses
     * with 1502.
     */
    boolean isLoading;

    /**
     * Set by show or showAtPosition when nothing is ready. LoadAllCallback then shows with the
     * stored container or position once loading succeeds.
     */
    boolean showAfterLoad;

    /**
     * Target for a deferred show; null selects the positioned path instead.
     */
    ViewGroup container;

    String scene;

    /**
     * posX, posY, width and height are remembered only so a deferred positioned show can replay
     * the caller's geometry.
     */
    int posX;

    int posY;

    int width;

    int height;

    private NativeAdManager() {
    }

    public static NativeAdManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Guard checks run in order, and each one ends the call: null activity gives 1501, no network
     * gives 2004, already loaded gives onAdLoaded, already loading gives 1502, and no native
     * plugins gives 1502. Only after all of them pass does it rebuild adSlots and start a batch.
     */
    private void doLoad(Activity activity) {
        LogUtils.d(TAG, "[call load native ad] ");
        ZeusAdsDebugLog.onRequest(AdType.NATIVE, null);
        if (activity == null) {
            if (this.listener != null) {
                this.listener.onAdError(1501, "activity is null.");
            }
            LogUtils.e(TAG, "[native ad error] activity is null.");
            ZeusAdsDebugLog.onFailed(AdType.NATIVE, null, 1501, "activity is null.");
            return;
        }
        activityRef = new WeakReference<>(activity);
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            // 没有网络
            if (this.listener != null) {
                this.listener.onAdError(2004, "the network is unavailable.");
            }
            LogUtils.e(TAG, "[native ad error] the network is unavailable.");
            ZeusAdsDebugLog.onFailed(AdType.NATIVE, null, 2004, "the network is unavailable.");
            return;
        }

        // Uses the cached flag rather than a fresh isReady scan of the slots.
        if (isLoaded) {
            LogUtils.d(TAG, "[native ad is already loaded] ");
            ZeusAdsDebugLog.onLoaded(AdType.NATIVE, null);
            if (this.listener != null) {
                this.listener.onAdLoaded();
            }
            return;
        }

        if (isLoading) {
            if (this.listener != null) {
                this.listener.onAdError(1502, "the native ad is loading.");
            }
            LogUtils.e(TAG, "[native ad error] the native ad is loading.");
            ZeusAdsDebugLog.onFailed(AdType.NATIVE, null, 1502, "the native ad is loading.");
            return;
        }

        // Slots are rebuilt on each real load, while the ad objects themselves survive in
        // adsByActivity.
        adSlots.clear();

        Map<AdPlatform, IAdPlugin> plugins = AdConfigManager.getInstance().getAdConfig();

        List<IAdPlugin> adPlugins = AdPlatformManager.getAdPlugins(AdType.NATIVE, plugins);
        if (adPlugins == null || adPlugins.size() <= 0) {
            // 没有广告插件
            LogUtils.e(TAG, "[native ad is not found any ad plugin] ");
            if (this.listener != null) {
                this.listener.onAdError(1502, "native ad is not found any ad plugin.");
            }
            ZeusAdsDebugLog.onFailed(AdType.NATIVE, null, 1502, "native ad is not found any ad plugin.");
            return;
        }

        for (IAdPlugin adPlugin : adPlugins) {
            if (adPlugin == null) {
                continue;
            }

            Map<String, String> ops = PlatformConfig.getAdParams(adPlugin.getAdPlatform());
            // A plugin without params is skipped silently, whereas a missing nativePosId is
            // logged.
            if (ops == null) {
                continue;
            }

            // 判断原生广告是否创建
            Map<String, INativeAd> nativeAdMap = adsByActivity.get(activity.hashCode());
            if (nativeAdMap == null) {
                nativeAdMap = new HashMap<>();
                adsByActivity.put(activity.hashCode(), nativeAdMap);
            }

            //多广告位
            String posId = ops.get("nativePosId");
            if (!TextUtils.isEmpty(posId)) {
                // An existing ad for this placement is reused. Only a miss asks the plugin to
                // create one, and a null result drops the slot.
                INativeAd nativeAd = nativeAdMap.get(posId);
                if (nativeAd == null) {
                    nativeAd = adPlugin.getNativeAd(activity, posId);
                }
                if (nativeAd != null) {
                    nativeAdMap.put(posId, nativeAd);

                    NativeAdSlot slot = new NativeAdSlot();
                    slot.setAdPlatform(adPlugin.getAdPlatform());
                    slot.setPosId(posId);
                    slot.setNativeAd(nativeAd);
                    adSlots.add(slot);
                }
            } else {
                LogUtils.e(TAG, "[native ad create failed] native posId is null.");
            }
        }

        // Example: two plugins, one with nativePosId and one without, give one slot, so the batch
        // starts with one loader. Zero slots report 1502 and leave isLoading false.
        if (adSlots.size() > 0) {
            LogUtils.d(TAG, "[loading native ad] " + adSlots);
            isLoading = true;
            new NativeAdLoader(adSlots, new LoadAllCallback(this, activity)).start();
        } else {
            LogUtils.e(TAG, "[native ad create ad object failed] ");
            if (this.listener != null) {
                this.listener.onAdError(1502,
                        "native ad create ad object failed.");
            }
            ZeusAdsDebugLog.onFailed(AdType.NATIVE, null, 1502, "native ad create ad object failed.");
        }
    }

    private void doShow(Activity activity, ViewGroup container, String scene) {
        // 广告是否准备
        isReady();
        if (!isLoaded) {
            // 没有广告
            if (this.listener != null) {
                this.listener.onAdError(1502, "native ad is not loaded.");
            }
            LogUtils.e(TAG, "[native ad is not loaded] please load ad first before show ad.");
            ZeusAdsDebugLog.onFailed(AdType.NATIVE, scene, 1502, "native ad is not loaded.");
            return;
        }

        if (this.currentAd != null) {
            // The listener is removed before hiding, so events from the outgoing ad are no longer
            // forwarded.
            this.currentAd.setAdListener(null);
            this.currentAd.hide();
            this.currentAd = null;
        }

        if (adSlots != null && adSlots.size() > 0) {
            // The first ready slot wins, in the plugin order doLoad produced.
            for (NativeAdSlot slot : adSlots) {
                INativeAd ad = slot.getNativeAd();
                if (ad != null && ad.isReady()) {
                    this.currentAd = ad;
                    break;
                }
            }
        }

        //广告场景检测
        if (this.currentAd != null && AdSceneChecker.canShow(AdType.NATIVE, scene)) {
            this.currentAd.setAdListener(this.adListener);
            this.currentAd.setAdScene(scene);
            // The same 1502 scene error covers two cases: no ready ad was found, or AdSceneChecker
            // rejected the scene.
            this.currentAd.show(activity, container, scene);
        } else {
            LogUtils.e(TAG, "[show native ad] can not show [" + scene + "] scene.");
            if (this.listener != null) {
                this.listener.onAdError(1502,
                        "native ad can not show [" + scene + "] scene.");
            }
            ZeusAdsDebugLog.onFailed(AdType.NATIVE, scene, 1502,
                    "native ad can not show [" + scene + "] scene.");
        }
    }

    public void load(Activity activity) {
        // An explicit load cancels any pending deferred show.
        this.showAfterLoad = false;
        doLoad(activity);
    }

    public void show(Activity activity, ViewGroup container, String scene) {
        // Container and scene are stored first so LoadAllCallback can replay this show if a load
        // is needed.
        this.container = container;
        this.scene = scene;
        if (isReady()) {
            showInContainer(activity, container, scene);
        } else {
            this.showAfterLoad = true;
            doLoad(activity);
        }

    }

    public void showAtPosition(Activity activity, String scene, int x, int y, int width,
                               int height) {
        // Geometry is stored and container nulled so a deferred show takes the positioned path.
        this.scene = scene;
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
        this.container = null;

        if (isReady()) {
            showAtPositionInternal(activity, scene, x, y, width, height);
        } else {
            this.showAfterLoad = true;
            doLoad(activity);
        }
    }

    /**
     * 设置原生广告监听
     *
     * @param listener INativeAdListener
     */
    public void setAdListener(INativeAdListener listener) {
        LogUtils.d(TAG, "[native ad setAdListener] " + listener);
        this.listener = listener;
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        // Destroys the current ad and every cached ad for all activities, and drops the listener.
        // containersByActivity and the load flags are not touched here.
        LogUtils.d(TAG, "[native ad destroy] ");
        adSlots.clear();
        if (this.currentAd != null) {
            this.currentAd.destroy();
            this.currentAd = null;
        }
        this.listener = null;

        if (this.adsByActivity != null) {
            for (Map.Entry<Integer, Map<String, INativeAd>> entry : this.adsByActivity.entrySet()) {
                Map<String, INativeAd> adMap = entry.getValue();
                if (adMap != null && adMap.size() > 0) {
                    for (Map.Entry<String, INativeAd> mapEntry : adMap.entrySet()) {
                        INativeAd nativeAd = mapEntry.getValue();
                        if (nativeAd != null) {
                            nativeAd.setAdListener(null);
                            nativeAd.destroy();
                        }
                    }
                    adMap.clear();
                }
            }
            this.adsByActivity.clear();
        }
    }

    /**
     * 销毁广告
     *
     * @param activity 要销毁的Activity
     */
    public void destroyActivity(Activity activity) {
        if (activity != null) {
            // Removes this activity's positioned container, then destroys only the ads cached for
            // this activity.
            ViewGroup container = this.containersByActivity.remove(activity.hashCode());
            if (container != null) {
                //移除容器
                FrameLayout fatherContainer = (FrameLayout) activity.getWindow().getDecorView()
                        .findViewById(
                                android.R.id.content);
                // showAtPositionInternal added the container to the activity's content
                // FrameLayout, so it is removed from there.
                fatherContainer.removeView(container);
                container.removeAllViews();
            }

            //销毁广告
            if (this.adsByActivity != null) {
                Map<String, INativeAd> adMap = this.adsByActivity.remove(activity.hashCode());
                if (adMap != null && adMap.size() > 0) {
                    for (Map.Entry<String, INativeAd> entry : adMap.entrySet()) {
                        INativeAd nativeAd = entry.getValue();
                        if (nativeAd != null) {
                            nativeAd.setAdListener(null);
                            nativeAd.destroy();
                        }
                    }
                    adMap.clear();
                }
            }
        }


    }

    /**
     * 显示广告
     *
     * @param container 广告显示容器
     */
    public void showInContainer(Activity activity, ViewGroup container, String scene) {
        LogUtils.d(TAG, "[call show native ad] " + scene);
        ZeusAdsDebugLog.callShow(AdType.NATIVE, scene);
        // Checks activity (1501) and container (1503) before delegating to doShow; the block and
        // no-ad-user checks are not made on this path.
        if (activity == null) {
            if (this.listener != null) {
                this.listener.onAdError(1501, "activity is null.");
            }
            LogUtils.e(TAG, "[native ad error] activity is null.");
            ZeusAdsDebugLog.onFailed(AdType.NATIVE, scene, 1501, "activity is null.");
            return;
        }

        if (container == null) {
            if (this.listener != null) {
                this.listener.onAdError(1503,
                        "native ad container is null.");
            }
            LogUtils.e(TAG, "[native ad error] native ad container is null.");
            ZeusAdsDebugLog.onFailed(AdType.NATIVE, scene, 1503,
                    "native ad container is null.");
            return;
        }

        activityRef = new WeakReference<>(activity);
        this.scene = scene;

        doShow(activity, container, scene);
    }

    /**
     * 在指定的位置显示
     *
     * @param activity 要显示在指定的Activity上
     * @param scene    广告场景
     * @param x        距左边界的距离
     * @param y        距顶部的距离
     * @param width    广告的宽度
     * @param height   广告的高度
     */
    public void showAtPositionInternal(Activity activity, String scene, int x, int y, int width,
                               int height) {
        LogUtils.d(TAG, "[call show native ad] " + scene);
        ZeusAdsDebugLog.callShow(AdType.NATIVE, scene);
        if (activity == null) {
            if (this.listener != null) {
                this.listener.onAdError(1501, "activity is null.");
            }
            LogUtils.e(TAG, "[native ad error] activity is null.");
            ZeusAdsDebugLog.onFailed(AdType.NATIVE, scene, 1501, "activity is null.");
            return;
        }
        activityRef = new WeakReference<>(activity);
        this.scene = scene;

        LogUtils.d(TAG, "[native ad] x=" + x + " ,y=" + y + " ,width=" + width + " ,height=" + height);

        // Negative offsets are mirrored, so x=-20 becomes 20.
        if (x < 0) {
            x = -x;
        }
        if (y < 0) {
            y = -y;
        }

        // Blocked-ad and no-ad-user checks apply only on the positioned path.
        if (AdPlatformManager.isBlockNormalAd()) {
            if (this.listener != null) {
                this.listener.onAdError(1502, "isBlockAd=true.");
            }
            LogUtils.e(TAG, "[native ad error] " + "isBlockAd=true.");
            ZeusAdsDebugLog.onFailed(AdType.NATIVE, scene, 1502, "isBlockAd=true.");
            return;
        }

        if (AdPlatformManager.isNoAdUser()) {
            if (this.listener != null) {
                this.listener.onAdError(1502, "is no general ad.");
            }
            LogUtils.e(TAG, "[native ad error] " + "is no general ad.");
            ZeusAdsDebugLog.onFailed(AdType.NATIVE, scene, 1502, "is no general ad.");
            return;
        }

        //用于放置广告的窗口
        FrameLayout topContainer = (FrameLayout) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        FrameLayout adContainer = (FrameLayout) this.containersByActivity.get(activity.hashCode());
        // Reuses this activity's container. A new one replaces any other activity's entry, because
        // the map is cleared first.
        if (adContainer == null) {
            adContainer = new FrameLayout(activity);
            this.containersByActivity.clear();
            this.containersByActivity.put(activity.hashCode(), adContainer);
        }

        adContainer.setVisibility(View.GONE);
        // Detaching first lets addView succeed with the new layout params, since a view that
        // already has a parent cannot be added again.
        topContainer.removeView(adContainer);

        // 指定广告的位置和高宽
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(width, height);
        // Right and bottom margins take up the rest of the window. With window width 1080, x=20
        // and width=300, the right margin is 1080 - 20 - 300 = 760.
        adParams.setMargins(x, y, DimensUtils.getWindowWidth(activity) - x - width,
                DimensUtils.getWindowHeight(activity) - y - height);
        topContainer.addView(adContainer, adParams);

        doShow(activity, adContainer, scene);
    }


    /**
     * 隐藏广告
     */
    public void hide() {
        LogUtils.d(TAG, "[native ad hide] ");
        if (this.currentAd != null) {
            this.currentAd.hide();
        }
    }

    /**
     * 广告是否加载完毕，即是否可以调用show方法显示了
     *
     * @return true 如果广告完毕
     */
    public boolean isReady() {
        // Recomputes isLoaded from scratch on each call. It stays false unless some slot's ad
        // reports ready, so it also clears a flag set earlier.
        this.isLoaded = false;
        if (adSlots != null && adSlots.size() > 0) {
            for (NativeAdSlot slot : adSlots) {
                INativeAd ad = slot.getNativeAd();
                if (ad != null && ad.isReady()) {
                    this.isLoaded = true;
                    break;
                }
            }
        }
        LogUtils.d(TAG, "[native ad isReady] " + this.isLoaded);
        return this.isLoaded;
    }
}
