/*
 * Window width and height in pixels, read from the activity's default display.
 */
package com.zeus.ads.api.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DimensUtils {

    public static int getWindowWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    /**
     * Fills a new DisplayMetrics on each call, so calls made after a rotation see the new size.
     */
    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
