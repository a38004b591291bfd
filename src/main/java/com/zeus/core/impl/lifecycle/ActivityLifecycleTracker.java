/*
 * Tracks Android activity lifecycle events and keeps the package-shared static state in
 * ActivityRegistry up to date. On create it stores a weak reference keyed by the activity's
 * hashCode, and on destroy it drops it. A list of hashes records activities that have resumed but
 * not yet stopped. When a stop empties that list, it shows a toast and sends event 7 with
 * "background" to ZeusEventManager.
 */
package com.zeus.core.impl.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;

final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        LogUtils.d(ActivityRegistry.tag, "[onActivityCreated] " + activity);
        // The key check keeps the first reference stored for a hash, so a second create with an
        // equal hash does not overwrite it.
        if (!ActivityRegistry.activityRefs.containsKey(activity.hashCode())) {
            // A weak reference lets a destroyed activity be garbage collected even if destroy
            // never removes it.
            WeakReference<Activity> reference = new WeakReference<>(activity);
            ActivityRegistry.activityRefs.put(activity.hashCode(), reference);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        LogUtils.d(ActivityRegistry.tag, "[onActivityDestroyed] " + activity);
        // The Integer cast selects List.remove(Object) instead of remove(int index); without it
        // the hash would be read as an index and usually throw IndexOutOfBoundsException.
        ActivityRegistry.activityIds.remove((Integer) activity.hashCode());
        ActivityRegistry.activityRefs.remove(activity.hashCode());
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        LogUtils.d(ActivityRegistry.tag, "[onActivityPaused] " + activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        LogUtils.d(ActivityRegistry.tag, "[onActivityResumed] " + activity);
        // Records the most recently resumed activity for ActivityRegistry.isCurrentActivity.
        ActivityRegistry.currentActivityHash = activity.hashCode();
        // Each hash is stored at most once, so a single stop is enough to remove it.
        if (!ActivityRegistry.activityIds.contains((Integer) activity.hashCode())) {
            ActivityRegistry.activityIds.add(activity.hashCode());
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        LogUtils.d(ActivityRegistry.tag, "[onActivitySaveInstanceState] " + activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        LogUtils.d(ActivityRegistry.tag, "[onActivityStarted] " + activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        LogUtils.d(ActivityRegistry.tag, "[onActivityStopped] " + activity);
        ActivityRegistry.activityIds.remove((Integer) activity.hashCode());
        // Android resumes the next activity before stopping the previous one, so the list goes [A]
        // → [A,B] → [B] and no toast appears; only stopping B then empties it.
        if (ActivityRegistry.activityIds.size() == 0) {
            ToastUtils.showToast("应用已切换到后台！");
            com.zeus.core.impl.ZeusEventManager.getInstance().onEvent(7, "background");
        }
    }
}
