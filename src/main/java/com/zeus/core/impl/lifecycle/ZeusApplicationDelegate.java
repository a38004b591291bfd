/*
 * Static delegate that an Application forwards its lifecycle callbacks to. attachBaseContext must
 * come first: it loads the native library, MultiDex and configuration, then builds the
 * IZeusApplication proxy list from manifest meta-data. onCreate initializes SDK subsystems only in
 * the main process, and then calls every proxy. The other callbacks forward to each proxy in list
 * order. exitApp reports offline state, notifies the exit listener and schedules ShutdownTask.
 */
package com.zeus.core.impl.lifecycle;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zeus.account.impl.core.AccountManager;
import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.cash.impl.cashout.CashOutManager;
import com.zeus.core.api.base.IZeusApplication;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.callback.HttpManager;
import com.zeus.core.impl.callback.NetworkStateListener;
import com.zeus.core.impl.internal.config.SdkConfig;
import com.zeus.core.impl.internal.config.service.SdkInitializer;
import com.zeus.core.impl.publisher.PublisherConfig;
import com.zeus.core.impl.common.device.context.binding.ContextBinder;
import com.zeus.core.impl.common.download.DownloadCacheManager;
import com.zeus.core.impl.common.executor.TaskScheduler;
import com.zeus.core.impl.service.ServiceManager;
import com.zeus.core.impl.crash.ComponentManager;
import com.zeus.core.impl.permission.PermissionHelper;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.download.impl.apk.ApkDownloadManager;
import com.zeus.indulgence.impl.control.IndulgenceManager;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.manager.PayManager;
import com.zeus.realname.impl.certification.RealNameManager;
import com.zeus.realname.impl.certification.ReportMode;
import com.zeus.user.impl.actions.UserManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ZeusApplicationDelegate {
    private static final String tag = "com.zeus.core.impl.a.a.e";

    /**
     * Multi-proxy entries come before the single proxy, and this order is the order in which
     * callbacks are delivered.
     */
    private static List<IZeusApplication> proxies = new ArrayList<>();

    private static Application application;

    private static Context context;

    /**
     * Set by setExitListener, where a new call replaces the old listener; null means nobody is
     * notified.
     */
    private static OnGameExitListener exitListener;

    /**
     * 创建proxy代理
     */
    private static IZeusApplication createProxy(String className) {
        // A null or empty name yields null, and callers then skip it.
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        try {
            Class<?> clazz = Class.forName(className);
            // The class needs an accessible no-arg constructor. A class not implementing
            // IZeusApplication throws ClassCastException, which is not caught here.
            return (IZeusApplication) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 退出游戏
     */
    public static void exitApp() {
        LogUtils.d(tag, "[exit app] ");
        // Both reports are sent before the delayed teardown, while the SDK is still initialized.
        RealNameManager.reportRealNameState(ReportMode.OFFLINE);
        //离线上报
        UserManager.getInstance().reportGameState(0);
        if (exitListener != null) {
            exitListener.onGameExit();
        }
        Runnable shutdownTask = new ShutdownTask();
        // ShutdownTask runs 1000 ms later on the main thread.
        ZeusSDK.getInstance().runOnMainThread(shutdownTask, 1000);
    }

    /**
     * 内存变化回调
     */
    public static void trimMemory(int level) {
        for (IZeusApplication proxy : proxies) {
            proxy.onProxyTrimMemory(level);
        }
    }

    /**
     * 应用程序启动的时候调用
     */
    public static void onCreate(Application application) {
        // For this one channel name the process check is skipped and the process counts as main.
        // Otherwise it is main only when the process name equals the package name, so "pkg:remote"
        // is not main.
        boolean mainProcess = "xiaomi".equals(ZeusSDK.getInstance().getChannelName());
        if (!mainProcess) {
            String processName = AppUtils.getProcessName(application);
            mainProcess = !TextUtils.isEmpty(processName) && processName.equals(application.getPackageName());
        }
        LogUtils.d(tag, "[Application onCreate] ");
        ZeusApplicationDelegate.application = application;
        ZeusApplicationDelegate.context = application.getApplicationContext();

        //应用对应长宽比
        applyMaxAspect(context);
        // Subsystems start only in the main process, while proxies below still get onProxyCreate
        // in every process.
        if (mainProcess) {
            disableHiddenApiWarning();
            //核心库初始化
            ZeusSDK.getInstance().init(context);
            ContextBinder.bind(context);
            //注册网络变化监听器
            NetworkStateListener.register();
            //创建线程池
            TaskScheduler.getInstance().start();
            ComponentManager.init(context);
            DownloadCacheManager.getInstance().init(application);
            ZeusCache.getInstance().init(application);
            //初始化服务
            ServiceManager.getInstance().init(context);
            HttpManager.init(context);
            //初始化存储
            ZeusStorageManager.getInstance().init(context);
            //注册Activity生命周期回调
            ActivityRegistry.registerCallbacks(application);
            //添加默认权限
            PermissionHelper.addDefaultPermissions();
            //初始化防沉迷
            IndulgenceManager.init();
            //初始化账号数据
            AccountManager.init();
            //初始化Apk下载
            ApkDownloadManager.init(application, SdkConfig.getDownloadConfig());

            CashOutManager.init(application);
            AnalyticsManager.getInstance().init(application);
            DebugLogManager.init();
            ZeusSDK.getInstance().saveFirstLaunchedTime();
            PayManager.getInstance().init(context);
            // Called last, after each subsystem above has been initialized.
            ComponentManager.onInitFinished();
        }
        //代理处理
        for (IZeusApplication proxy : proxies) {
            proxy.onProxyCreate(application);
        }
    }

    /**
     * attachBaseContext 周期回调
     */
    public static void attachBaseContext(Application application, Context base) {
        // Loads libares first; if it is missing, UnsatisfiedLinkError aborts the attach.
        System.loadLibrary("ares");
        // MultiDex is installed before the SDK classes below are used, so classes in secondary dex
        // files can be found on older devices.
        MultiDex.install(application);
        ZeusApplicationDelegate.application = application;
        ZeusApplicationDelegate.context = application.getApplicationContext();
        LogUtils.i(tag, "[attachBaseContext] ");
        ContextBinder.setEnabled(true);
        ContextBinder.attachBaseContext(base);
        //加载SDK配置信息
        SdkConfig.load(application);
        //加载发行商配置信息
        PublisherConfig.loadPublisherConfig(application);
        //初始化SDK
        SdkInitializer.initialize(application);
        // Clearing prevents duplicate proxies if attach runs again.
        proxies.clear();
        //加载多代理结构
        loadProxies();
        //加载单代理结构
        loadSingleProxy();
        for (IZeusApplication proxy : proxies) {
            proxy.onProxyAttachBaseContext(application, base);
        }
    }

    /**
     * 应用对应长宽比，长宽比来源于分辨率
     */
    private static void applyMaxAspect(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int w = metrics.widthPixels;
            int h = metrics.heightPixels;
            // The larger side is divided by the smaller, so the ratio is at least 1. For example,
            // 1080×2340 gives 2340/1080 ≈ 2.1667. A zero side yields Infinity, not an exception.
            double ratio = w > h ? (double) w / (double) h : (double) h / (double) w;
            String ratio_str = String.valueOf(ratio);
            // Writes into the app's own ApplicationInfo, whose meta-data Bundle is made when it has
            // none.
            ApplicationInfo info = context.getApplicationInfo();
            if (info.metaData == null) {
                info.metaData = new Bundle();
            }
            // The ratio is stored as a String under the "android.max_aspect" key.
            info.metaData.putString("android.max_aspect", ratio_str);
        } catch (Exception e) {
            // Any failure is only printed, and startup continues.
            e.printStackTrace();
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (IZeusApplication proxy : proxies) {
            proxy.onProxyConfigurationChanged(newConfig);
        }
    }

    public static void setExitListener(OnGameExitListener listener) {
        exitListener = listener;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return context;
    }

    public static void onLowMemory() {
        for (IZeusApplication proxy : proxies) {
            proxy.onProxyLowMemory();
        }
    }

    public static void onTerminate() {
        for (IZeusApplication proxy : proxies) {
            proxy.onProxyTerminate();
        }
    }

    /**
     * 加载单一的存在的代理proxy
     */
    private static void loadSingleProxy() {
        // Reads the meta-data that SdkConfig.load prepared earlier in attachBaseContext.
        Bundle bundle = SdkConfig.getMetaData();
        if (bundle != null) {
            if (bundle.containsKey("ZEUS_GAME_APPLICATION")) {
                String proxyClass = bundle.getString("ZEUS_GAME_APPLICATION");
                IZeusApplication proxy = createProxy(proxyClass);
                if (proxy != null) {
                    LogUtils.d(tag, "[add a new application proxy] " + proxyClass);
                    proxies.add(proxy);
                }
            }
        }
    }

    /**
     * 加载一个到多个代理proxy
     */
    private static void loadProxies() {
        Bundle bundle = SdkConfig.getMetaData();
        if (bundle != null) {
            if (bundle.containsKey("ZEUS_APPLICATION_PROXY_NAME")) {
                String proxyNames = bundle.getString("ZEUS_APPLICATION_PROXY_NAME");
                if (proxyNames != null && !TextUtils.isEmpty(proxyNames)) {
                    // For example, "a.B,,c.D" splits into "a.B", "" and "c.D", and the empty entry
                    // is skipped. Names are not trimmed, so " c.D" fails in Class.forName and is
                    // dropped.
                    String[] proxyClassNames = proxyNames.split(",");
                    for (String name : proxyClassNames) {
                        if (!TextUtils.isEmpty(name)) {
                            LogUtils.d(tag, "[add a new application proxy] " + name);
                            IZeusApplication proxy = createProxy(name);
                            if (proxy != null) {
                                proxies.add(proxy);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses reflection to set the mHiddenApiWarningShown field of the current ActivityThread to
     * true. Every failure, including Errors, is ignored. It is called only in the main process.
     */
    private static void disableHiddenApiWarning() {
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object activity = method.invoke(null);
            Field field = clazz.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(activity, true);
        } catch (Exception e) {

        } catch (Throwable throwable) {
        }
    }

}
