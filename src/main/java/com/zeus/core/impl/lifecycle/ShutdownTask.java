/*
 * Tears down SDK subsystems in a fixed sequence: listeners, services, thread pool, caches,
 * downloads, payment and analytics. It then finishes tracked activities and schedules process
 * exit. ZeusApplicationDelegate.exitApp posts it to the main thread after 1000 ms.
 */
package com.zeus.core.impl.lifecycle;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.cash.impl.cashout.CashOutManager;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.callback.NetworkStateListener;
import com.zeus.core.impl.common.cleanup.ResourceCleaner;
import com.zeus.core.impl.common.download.DownloadCacheManager;
import com.zeus.core.impl.common.executor.TaskScheduler;
import com.zeus.core.impl.service.ServiceManager;
import com.zeus.core.impl.crash.ComponentManager;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.download.impl.apk.ApkDownloadManager;
import com.zeus.indulgence.impl.control.IndulgenceManager;
import com.zeus.pay.impl.manager.PayManager;

final class ShutdownTask implements Runnable {

    @Override
    public void run() {
        //注销网络变化监听器
        NetworkStateListener.unregister();
        ServiceManager.getInstance().destroy();
        //清理资源
        ResourceCleaner.clean();
        //关闭线程池
        TaskScheduler.getInstance().shutdown();
        DownloadCacheManager.getInstance().destroy();
        //清空缓存
        ZeusCache.getInstance().destroy();
        IndulgenceManager.stopTimers();
        //停止下载服务
        ApkDownloadManager.destroy();
        CashOutManager.release();
        ZeusSDK.getInstance().destroy();
        // Analytics is flushed here, before the process exit scheduled below.
        AnalyticsManager.getInstance().flush();
        ZeusStorageManager.getInstance().destroy();
        PayManager.getInstance().destroy();
        ComponentManager.destroy();
        //清除activity引用
        ActivityRegistry.exitApp();
        DebugLogManager.destroy();
        // Exit is posted 800 ms later rather than called here, so main-thread work queued in that
        // window still runs. The process therefore ends about 1.8 s after
        // ZeusApplicationDelegate.exitApp is called.
        Runnable processExitTask = new ProcessExitTask(ShutdownTask.this);
        ZeusSDK.getInstance().runOnMainThread(processExitTask, 800);
    }
}
