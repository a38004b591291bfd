/*
 * Fans each host-activity callback out to every IActivityLifecycle held in the shared
 * ActivityCallbackHelper, so ad plugins can react to the activity's events. Each method logs the
 * event twice, once through the tagged logger and once through the debug logger, then walks the
 * helper's list in its stored order. The list is read from the helper on every call, so whatever
 * is registered at that moment is what receives the event. When the list is null the event is only
 * logged. onDestroy also closes the SDK's open ads once all listeners have run.
 */
package com.zeus.sdk.ad;

import android.content.Intent;
import android.content.res.Configuration;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.lifecycle.IActivityLifecycle;
import com.zeus.sdk.base.IActivityCallback;

class ActivityLifecycleDispatcher implements IActivityCallback {
    /**
     * Shared with the helper that owns the listener list; the dispatcher keeps no list of its own,
     * so adding or removing entries in the helper takes effect on the next event.
     */
    final ActivityCallbackHelper callbackHelper;

    /**
     * The helper must be the same instance that registers the lifecycles, since every dispatch
     * reads its activityLifecycles field directly.
     */
    ActivityLifecycleDispatcher(ActivityCallbackHelper callbackHelper) {
        this.callbackHelper = callbackHelper;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onActivityResult] ");
        CPDebugLogUtils.d("[onActivityResult] ");
        // A null list is treated as having no listeners: the result is not forwarded to anyone and
        // no error is raised.
        if (callbackHelper.activityLifecycles != null) {
            for (final IActivityLifecycle lifecycle : callbackHelper.activityLifecycles) {
                lifecycle.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onBackPressed] ");
        CPDebugLogUtils.d("[onBackPressed] ");
        // The same null guard and in-order loop are used by every callback below; a listener that
        // throws stops the loop, so later listeners miss that event.
        if (callbackHelper.activityLifecycles != null) {
            for (final IActivityLifecycle lifecycle : callbackHelper.activityLifecycles) {
                lifecycle.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onConfigurationChanged] ");
        CPDebugLogUtils.d("[onConfigurationChanged] ");
        if (callbackHelper.activityLifecycles != null) {
            for (final IActivityLifecycle lifecycle : callbackHelper.activityLifecycles) {
                lifecycle.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onCreate() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onCreate] ");
        CPDebugLogUtils.d("[onCreate] ");
        // onCreate reaches only the lifecycles already registered when it runs; one added later
        // never receives this call.
        if (callbackHelper.activityLifecycles != null) {
            for (final IActivityLifecycle lifecycle : callbackHelper.activityLifecycles) {
                lifecycle.onCreate();
            }
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onDestroy] ");
        CPDebugLogUtils.d("[onDestroy] ");
        // Listeners get onDestroy first, so they can release their own ad state before the
        // SDK-wide close below.
        if (callbackHelper.activityLifecycles != null) {
            for (final IActivityLifecycle lifecycle : callbackHelper.activityLifecycles) {
                lifecycle.onDestroy();
            }
        }
        // Runs even when the list is null, so ads shown by the SDK are closed whenever the host
        // activity is destroyed; AdType.NONE is the value passed for this close.
        AresAdSdk.getInstance().closeAd(AdType.NONE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onNewIntent] ");
        CPDebugLogUtils.d("[onNewIntent] ");
        if (callbackHelper.activityLifecycles != null) {
            for (final IActivityLifecycle lifecycle : callbackHelper.activityLifecycles) {
                lifecycle.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onPause() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onPause] ");
        CPDebugLogUtils.d("[onPause] ");
        if (callbackHelper.activityLifecycles != null) {
            for (final IActivityLifecycle lifecycle : callbackHelper.activityLifecycles) {
                lifecycle.onPause();
            }
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onRequestPermissionResult] ");
        CPDebugLogUtils.d("[onRequestPermissionResult] ");
        // Arguments pass through unchanged, so every listener sees the same permissions and
        // grantResults arrays.
        if (callbackHelper.activityLifecycles != null) {
            for (final IActivityLifecycle lifecycle : callbackHelper.activityLifecycles) {
                lifecycle.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onRestart() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onRestart] ");
        CPDebugLogUtils.d("[onRestart] ");
        if (callbackHelper.activityLifecycles != null) {
            for (final IActivityLifecycle lifecycle : callbackHelper.activityLifecycles) {
                lifecycle.onRestart();
            }
        }
    }

    @Override
    public void onResume() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onResume] ");
        CPDebugLogUtils.d("[onResume] ");
        if (callbackHelper.activityLifecycles != null) {
            for (final IActivityLifecycle lifecycle : callbackHelper.activityLifecycles) {
                lifecycle.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onStart] ");
        CPDebugLogUtils.d("[onStart] ");
        if (callbackHelper.activityLifecycles != null) {
            for (final IActivityLifecycle lifecycle : callbackHelper.activityLifecycles) {
                lifecycle.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onStop] ");
        CPDebugLogUtils.d("[onStop] ");
        if (callbackHelper.activityLifecycles != null) {
            for (final IActivityLifecycle lifecycle : callbackHelper.activityLifecycles) {
                lifecycle.onStop();
            }
        }
    }
}
