/*
 * Shows one banner at a time for an activity by working through a queue of candidate ads built
 * from the configured plugins. show() runs a chain of guard checks. For each plugin it then reuses
 * or creates a native-banner ad and a plain-banner ad, caches them by activity hash and position
 * id, and queues them. showNextAd() pops the head of the queue and shows it inside a container
 * placed by placeContainer(). When that ad reports an error, BannerListenerAdapter calls
 * showNextAd() again while retryPending is set, so failures fall through the queue until it
 * empties.
 */
package com.zeus.ads.impl.reward.display.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IBannerAd;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.api.ZeusAdsDebugLog;
import com.zeus.ads.impl.platform.AdPlatformManager;
import com.zeus.ads.impl.platform.AdSceneChecker;
import com.zeus.ads.impl.core.platform.config.PlatformConfig;
import com.zeus.ads.impl.core.ad.AdConfigManager;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BannerAdManager {
    /**
     * Log tag, also used by BannerListenerAdapter.
     */
    static final String TAG = "com.zeus.ads.impl.b.d.a.c";
    private static final Object LOCK = new Object();
    private static volatile BannerAdManager instance;
    /**
     * Ads cached per activity, keyed by activity.hashCode() and then by position id, so a later
     * show() on the same activity reuses an ad instead of asking the plugin for a new one.
     */
    private Map<Integer, Map<String, IBannerAd>> adsByActivity = new HashMap<>(1);
    /**
     * Caller's listener; BannerListenerAdapter reads this field directly on every event, so
     * setting or clearing it takes effect for an ad that is already showing.
     */
    IBannerAdListener adListener;
    /**
     * Attached to whichever ad is current, so that ad's events, and above all its errors, come
     * back through this manager.
     */
    private IBannerAdListener internalListener = new BannerListenerAdapter(this);
    /**
     * Keyed first by layout kind, "FrameLayout" or "RelativeLayout", then by activity hash; both
     * inner maps are created in the constructor, so get() on either kind never returns null.
     */
    private Map<String, Map<Integer, ViewGroup>> containersByType = new HashMap<>(2);
    /**
     * The previously visible container, hidden but still attached after placeContainer switched to
     * a different one; kept so release() can clear it.
     */
    private ViewGroup staleGroup;
    private ViewGroup currentGroup;
    /**
     * gravity, scene, retryPending and activityRef hold the state of the last show() call, which
     * the adapter reads to retry with showNextAd() after an error.
     */
    int gravity;
    private ConcurrentLinkedQueue<BannerQueueItem> pendingAds;
    private IBannerAd currentAd;
    String scene;
    /**
     * True while more candidates remain behind the one being shown; showNextAd clears it once its
     * poll leaves the queue empty.
     */
    boolean retryPending;
    /**
     * Held weakly, so it does not keep the activity from being collected; the adapter skips the
     * retry once get() returns null.
     */
    WeakReference<Activity> activityRef;

    /**
     * Creates both inner container maps and the queue up front, because the rest of the class
     * dereferences them without null checks.
     */
    private BannerAdManager() {
        containersByType.put("FrameLayout", new HashMap<Integer, ViewGroup>(1));
        containersByType.put("RelativeLayout", new HashMap<Integer, ViewGroup>(1));
        pendingAds = new ConcurrentLinkedQueue<>();
    }

    /**
     * Returns a container attached to the activity and makes it the visible one. UC_AD and GDT_AD
     * use a RelativeLayout added as its own window through WindowManager; every other platform
     * uses a FrameLayout added to the content view. One container of each kind is reused per
     * activity hash, and the window route returns null when it fails.
     */
    private ViewGroup placeContainer(AdPlatform platform, Activity activity, int gravity) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        ViewGroup frameGroup = null;
        if (platform != AdPlatform.UC_AD && platform != AdPlatform.GDT_AD) {
            frameGroup = (FrameLayout) containersByType.get("FrameLayout").get(activity.hashCode());
            if (frameGroup == null) {
                frameGroup = new FrameLayout(activity);
                containersByType.get("FrameLayout").put(activity.hashCode(), frameGroup);
            }
            // Any value other than Gravity.TOP maps to bottom, and both are centred horizontally:
            // Gravity.TOP gives CENTER_HORIZONTAL|TOP, and Gravity.BOTTOM gives
            // CENTER_HORIZONTAL|BOTTOM.
            int uniformGravity = gravity == Gravity.TOP ? Gravity.CENTER_HORIZONTAL | Gravity.TOP : Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // Removing before adding re-applies the new gravity to a cached container, and it
            // avoids adding a view that already has a parent, which Android rejects with an
            // exception.
            decorView.removeView(frameGroup);
            decorView.addView(frameGroup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, uniformGravity));
        } else {
            frameGroup = (RelativeLayout) containersByType.get("RelativeLayout").get(activity.hashCode());
            if (frameGroup == null) {
                frameGroup = new RelativeLayout(activity);
                containersByType.get("RelativeLayout").put(activity.hashCode(), frameGroup);
            }
            int uniformGravity = gravity == Gravity.TOP ? Gravity.CENTER_HORIZONTAL | Gravity.TOP : Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = uniformGravity;
            // The window lets touches outside its bounds pass to the activity behind it and does
            // not take key focus.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
            if (wm != null) {
                try {
                    // A container that is already attached as a window has to be removed from the
                    // WindowManager before it can be added again with the new params.
                    if (frameGroup.getParent() != null) {
                        wm.removeView(frameGroup);
                    }
                    wm.addView(frameGroup, lp);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The container stays cached, but null becomes the current container and is
                    // passed on to the ad's show().
                    frameGroup = null;
                }
            } else {
                frameGroup = null;
            }
        }
        // staleGroup is reset first, so only the latest switch is remembered; a different previous
        // container is hidden rather than detached.
        staleGroup = null;
        if (currentGroup != null && !currentGroup.equals(frameGroup)) {
            currentGroup.setVisibility(View.GONE);
            staleGroup = currentGroup;
        }
        currentGroup = frameGroup;
        if (currentGroup != null) {
            currentGroup.setVisibility(View.VISIBLE);
        }
        return currentGroup;
    }

    /**
     * Takes the next queued candidate, detaches and hides the current ad, and shows the candidate
     * in a newly placed container. It is called once by show() and again by the adapter after each
     * error while retryPending holds. An empty queue reports 1302 to the caller and to the debug
     * log.
     */
    void showNextAd(Activity activity, int gravity, String scene) {
        BannerQueueItem adItem = pendingAds.poll();
        // The check runs after poll, so with the queue [A, B], showing A keeps retryPending true,
        // and showing B clears it, so an error from B reaches the caller.
        if (pendingAds.size() <= 0) {
            retryPending = false;
        }
        if (adItem != null) {
            if (currentAd != null) {
                // Detaching first unhooks the old ad from internalListener, whose error handling
                // would otherwise start another retry.
                currentAd.setAdListener(null);
                currentAd.hide();
            }
            currentAd = adItem.getBannerAd();
            if (currentAd != null) {
                currentAd.setAdListener(internalListener);
                ViewGroup container = placeContainer(adItem.getAdPlatform(), activity, gravity);
                currentAd.show(activity, container, scene);
            }
        } else {
            if (adListener != null) {
                adListener.onAdError(1302, "all banner ad plugin is no ad.");
            }
            ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1302, "all banner ad plugin is no ad.");
        }
    }

    /**
     * Double-checked lazy init; instance is volatile.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Tears down everything tied to one activity: both of its cached containers, any current or
     * stale container whose context hash matches it, and its cached ads, which have their
     * listeners cleared and are then destroyed. A null activity is ignored.
     */
    public void release(Activity activity) {
        if (activity != null) {
            FrameLayout decorView = (FrameLayout) activity.getWindow()
                    .getDecorView().findViewById(android.R.id.content);
            ViewGroup group = containersByType.get("FrameLayout").get(activity.hashCode());
            // The FrameLayout is detached and dropped from the cache only while it is attached;
            // one without a parent stays cached.
            if (group != null && group.getParent() != null) {
                group.removeAllViews();
                decorView.removeView(group);
                containersByType.get("FrameLayout").remove(activity.hashCode());
                if (group.equals(staleGroup)) {
                    staleGroup = null;
                } else if (group.equals(currentGroup)) {
                    currentGroup = null;
                }
            }
            // The RelativeLayout entry leaves the cache whether or not it is attached, and it is
            // removed from the window only when it still has a parent.
            group = containersByType.get("RelativeLayout").remove(activity.hashCode());
            if (group != null && group.getParent() != null) {
                group.removeAllViews();
                WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
                if (wm != null) {
                    try {
                        wm.removeView(group);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (group.equals(staleGroup)) {
                    staleGroup = null;
                } else if (group.equals(currentGroup)) {
                    currentGroup = null;
                }
            }
            // Catches a current or stale container that was not reached through the cache,
            // matching it by comparing its context's hash with the activity's hash.
            if (currentGroup != null && currentGroup.getContext() != null && currentGroup.getContext().hashCode() == activity.hashCode()) {
                currentGroup.removeAllViews();
                currentGroup = null;
            }
            if (staleGroup != null && staleGroup.getContext() != null && staleGroup.getContext().hashCode() == activity.hashCode()) {
                staleGroup.removeAllViews();
                staleGroup = null;
            }
            if (adsByActivity != null) {
                Map<String, IBannerAd> ads = adsByActivity.remove(activity.hashCode());
                if (ads != null && ads.size() > 0) {
                    Iterator<Map.Entry<String, IBannerAd>> iterator = ads.entrySet().iterator();
                    IBannerAd adPlugin;
                    while (iterator.hasNext()) {
                        adPlugin = iterator.next().getValue();
                        // Clearing currentAd keeps a later hide() or destroy() from calling an ad
                        // that has already been destroyed here.
                        if (adPlugin == currentAd) {
                            currentAd = null;
                        }
                        if (adPlugin != null) {
                            adPlugin.setAdListener(null);
                            adPlugin.destroy();
                        }
                    }
                    ads.clear();
                }
            }
        }
    }

    /**
     * 显示横幅广告
     *
     * @param activity activity页面
     * @param gravity  位置
     * @param scene    场景点
     */
    public void show(final Activity activity,
                     final BannerGravity gravity,
                     String scene) {
        LogUtils.d(TAG, "[call show banner ad] " + scene);
        ZeusAdsDebugLog.callShow(AdType.BANNER, scene);
        ZeusAdsDebugLog.onRequest(AdType.BANNER, scene);
        // Each early exit reports to the caller's listener and the debug log; exits before the
        // queue is cleared leave the earlier queue and retryPending untouched.
        if (activity == null) {
            if (adListener != null) {
                adListener.onAdError(1301, "activity is null.");
            }
            LogUtils.e(TAG, "[banner ad error] activity is null.");
            ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1301, "activity is null.");
            return;
        }
        // Stored before the network check, so any later retry from the adapter uses this activity,
        // gravity and scene.
        activityRef = new WeakReference<>(activity);
        // Any value other than BannerGravity.TOP, null included, becomes Gravity.BOTTOM.
        this.gravity = gravity == BannerGravity.TOP ? Gravity.TOP : Gravity.BOTTOM;
        this.scene = scene;
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (adListener != null) {
                adListener.onAdError(2004, "the network is unavailable.");
            }
            LogUtils.e(TAG, "[banner ad error] the network is unavailable.");
            ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 2004, "the network is unavailable.");
            return;
        }
        if (AdPlatformManager.isBlockNormalAd()) {
            if (adListener != null) {
                adListener.onAdError(1302, "isBlockAd=true.");
            }
            LogUtils.e(TAG, "[banner ad error] isBlockAd=true.");
            ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1302, "isBlockAd=true.");
            return;
        }
        if (AdPlatformManager.isNoAdUser()) {
            if (adListener != null) {
                adListener.onAdError(1302, "is no general ad.");
            }
            LogUtils.e(TAG, "[banner ad error] is no general ad.");
            ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1302, "is no general ad.");
            return;
        }
        // Drops candidates left over from an earlier call, so only this call's ads are tried.
        pendingAds.clear();
        if (!AdSceneChecker.canShow(AdType.BANNER, scene)) {
            if (adListener != null) {
                adListener.onAdError(1302, "banner ad can not show [" + scene + "] scene.");
            }
            ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1302, "banner ad can not show [" + scene + "] scene.");
            return;
        }
        // The queue follows the order of this list, so earlier plugins are tried first.
        List<IAdPlugin> adPlugins = AdPlatformManager.getAdPlugins(AdType.BANNER, AdConfigManager.getInstance().getAdConfig());
        if (adPlugins == null || adPlugins.size() <= 0) {
            if (adListener != null) {
                adListener.onAdError(1302, "selected ad plugin list is null.");
            }
            ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1302, "selected ad plugin list is null.");
            return;
        }

        // 创建广告
        for (IAdPlugin plugin : adPlugins) {
            if (plugin == null) {
                continue;
            }
            Map<String, String> params = PlatformConfig.getAdParams(plugin.getAdPlatform());
            if (params == null) {
                continue;
            }
            // The per-activity map is created only after a plugin has params, so a plugin with no
            // params leaves no empty entry.
            Map<String, IBannerAd> activityAds = adsByActivity.get(activity.hashCode());
            if (activityAds == null) {
                activityAds = new HashMap<>();
                adsByActivity.put(activity.hashCode(), activityAds);
            }
            String nativeId = params.get("nativePosId");
            // For each plugin, its native banner is queued ahead of its plain banner; plugins P1
            // and P2 that both have both ids give the queue P1-native, P1-banner, P2-native,
            // P2-banner.
            if (plugin.isSupport(AdType.NATIVE_BANNER) && AdPlatformManager.isUseNative(AdType.NATIVE_BANNER)) {
                if (!TextUtils.isEmpty(nativeId)) {
                    // A cached ad with the same position id is reused, and the plugin is asked for
                    // a new one only on a miss.
                    IBannerAd nativeAd = activityAds.get(nativeId);
                    if (nativeAd == null) {
                        nativeAd = plugin.getNativeBannerAd(activity, nativeId);
                    }
                    if (nativeAd != null) {
                        activityAds.put(nativeId, nativeAd);
                        BannerQueueItem adItem = new BannerQueueItem();
                        adItem.setAdPlatform(plugin.getAdPlatform());
                        adItem.setPosId(nativeId);
                        adItem.setBannerAd(nativeAd);
                        pendingAds.offer(adItem);
                    }
                } else {
                    LogUtils.e(TAG, "[banner ad can not use native] native posId is null.");
                }
            } else {
                LogUtils.e(TAG, "[banner ad can not use native] don't support or native switch false.");
            }
            String bannerId = params.get("bannerPosId");
            if (!TextUtils.isEmpty(bannerId)) {
                IBannerAd iBannerAd = activityAds.get(bannerId);
                if (iBannerAd == null) {
                    iBannerAd = plugin.getBannerAd(activity, bannerId);
                }
                if (iBannerAd != null) {
                    activityAds.put(bannerId, iBannerAd);
                    BannerQueueItem adItem = new BannerQueueItem();
                    adItem.setAdPlatform(plugin.getAdPlatform());
                    adItem.setPosId(nativeId);
                    adItem.setBannerAd(iBannerAd);
                    pendingAds.offer(adItem);
                }
            } else {
                LogUtils.e(TAG, "[banner ad create failed] banner posId is null.");
            }
        }
        // retryPending is set before the first showNextAd, so an error from the first candidate
        // moves on to the next; with a single candidate, showNextAd clears it again at once.
        if (pendingAds.size() > 0) {
            retryPending = true;
            showNextAd(activity, this.gravity, scene);
        } else {
            // Reached when every plugin was null, had no params, or produced no ad.
            if (adListener != null) {
                adListener.onAdError(1302, "selected ad plugin params is null.");
            }
            ZeusAdsDebugLog.onFailed(AdType.BANNER, scene, 1302, "selected ad plugin params is null.");
        }
    }

    /**
     * 添加回调监听
     *
     * @param listener 回调监听
     */
    public void setAdListener(IBannerAdListener listener) {
        LogUtils.d(TAG, "[banner ad setAdListener] " + listener);
        this.adListener = listener;
    }

    /**
     * 销毁资源
     */
    public void destroy() {
        // Unlike release(), this covers every activity and also drops the caller's listener, but
        // it leaves the containers attached and cached.
        LogUtils.d(TAG, "[banner ad destroy] ");
        adListener = null;
        if (currentAd != null) {
            currentAd.hide();
            currentAd.setAdListener(null);
            currentAd = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (pendingAds != null) {
            pendingAds.clear();
        }
        if (adsByActivity != null) {
            Iterator<Map.Entry<Integer, Map<String, IBannerAd>>> activityIterator = adsByActivity.entrySet().iterator();
            Map<String, IBannerAd> ads;
            Iterator<Map.Entry<String, IBannerAd>> adIterator;
            IBannerAd adPlugin;
            while (activityIterator.hasNext()) {
                ads = activityIterator.next().getValue();
                if (ads != null && ads.size() > 0) {
                    adIterator = ads.entrySet().iterator();
                    while (adIterator.hasNext()) {
                        adPlugin = adIterator.next().getValue();
                        if (adPlugin != null) {
                            adPlugin.setAdListener(null);
                            adPlugin.destroy();
                        }
                    }
                    ads.clear();
                }
            }
            // Outer entries are cleared after every ad has been destroyed, so a later show()
            // creates new ads from the plugins.
            adsByActivity.clear();
        }
    }

    /**
     * 隐藏横幅广告
     */
    public void hide() {
        // Hides only the current ad; the queue, the cached ads, the containers and the listeners
        // are left as they are.
        LogUtils.d(TAG, "[banner ad hide] ");
        if (currentAd != null) {
            currentAd.hide();
        }
    }
}
