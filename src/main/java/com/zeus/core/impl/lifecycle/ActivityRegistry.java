/*
 * Holds static state shared with ActivityLifecycleTracker and answers queries on it. hasActivities
 * checks whether any activity is resumed and not stopped, and isCurrentActivity compares the
 * platform's activity with the last one resumed. exitApp finishes every still-referenced activity
 * and empties the reference map.
 */
package com.zeus.core.impl.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.log.api.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityRegistry {
    static final String tag = "com.zeus.core.impl.a.a.b";

    /**
     * Hashes of activities resumed and not yet stopped or destroyed, with no duplicates.
     */
    static List<Integer> activityIds = new ArrayList<>();
    /**
     * Maps hashCode to a weak reference; filled on create, emptied on destroy or by exitApp.
     */
    static Map<Integer, WeakReference<Activity>> activityRefs = new HashMap<>();
    /**
     * Stays 0 until the first resume.
     */
    static int currentActivityHash;

    public static void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    public static void exitApp() {
        int size = activityRefs.size();
        try {
            if (size > 0) {
                LogUtils.d(tag, "[exitApp] " + activityRefs.size());
                // Removing through the iterator avoids ConcurrentModificationException while
                // traversing.
                Iterator<Map.Entry<Integer, WeakReference<Activity>>> iterator = activityRefs.entrySet().iterator();
                while (iterator.hasNext()) {
                    WeakReference<Activity> val = iterator.next().getValue();
                    if (val != null) {
                        Activity activity = val.get();
                        // Activity.isDestroyed exists only from API 17, so older versions check
                        // isFinishing alone.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                                activity.finish();
                            }
                        } else {
                            if (activity != null && !activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    }
                    // Every entry is removed, whether its activity was finished, already gone or
                    // collected, so the map ends empty.
                    iterator.remove();
                }
            }
        } catch (Exception e) {
        }
    }

    public static boolean hasActivities() {
        if (activityIds.size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isCurrentActivity() {
        // Returns false when ZeusPlatform has no activity.
        if (ZeusPlatform.getInstance().getActivity() != null && ZeusPlatform.getInstance().getActivity().hashCode() == currentActivityHash) {
            return true;
        }
        return false;
    }

}
