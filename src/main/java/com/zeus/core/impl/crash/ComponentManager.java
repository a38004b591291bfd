package com.zeus.core.impl.crash;

import android.content.Context;

import com.zeus.analytics.impl.ifc.ZeusAnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.crash.cache.ErrorCacheManager;
import com.zeus.log.api.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Error reporting: uncaught crashes are kept in the crash cache (and the crash then goes on to
 * the handler that was there before), and sent to analytics at the next start once the SDK is up
 * (ErrorUploadTask); reportError sends an error at once.
 */
public final class ComponentManager {
    static final String TAG = "com.zeus.core.impl.crash.ComponentManager";
    private static Thread.UncaughtExceptionHandler previousHandler;
    private static boolean installed;

    private ComponentManager() {
    }

    public static synchronized void init(Context context) {
        ErrorCacheManager.getInstance().init(context);
        if (!installed) {
            installed = true;
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    StringWriter trace = new StringWriter();
                    throwable.printStackTrace(new PrintWriter(trace));
                    ErrorCacheManager.getInstance().saveCrashRecord(trace.toString(), System.currentTimeMillis());
                    if (previousHandler != null) {
                        previousHandler.uncaughtException(thread, throwable);
                    }
                }
            });
        }
    }

    /**
     * The SDK is up: the crashes kept from earlier runs go to analytics.
     */
    public static void onInitFinished() {
        ZeusSDK.getInstance().post(new ErrorUploadTask());
    }

    public static synchronized void destroy() {
        if (installed) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
            installed = false;
        }
    }

    public static void reportError(String msg) {
        LogUtils.e(TAG, "[report error] " + msg);
        ErrorEvent event = new ErrorEvent();
        event.setType("error");
        event.setInfo(msg);
        event.setTimestamp(System.currentTimeMillis());
        ZeusAnalyticsManager.errorEvent(event);
    }
}
