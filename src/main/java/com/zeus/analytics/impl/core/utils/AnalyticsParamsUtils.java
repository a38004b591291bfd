package com.zeus.analytics.impl.core.utils;

import android.content.Context;

import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;
import com.zeus.log.api.LogUtils;

/**
 * The analytics parameters that ship with the app: a string-array resource of "key=value" items.
 */
public class AnalyticsParamsUtils {

    private static final String TAG = "com.zeus.analytics.impl.core.utils.AnalyticsParamsUtils";
    private static AnalyticsParams params;

    /**
     * Reads the named array; a missing array leaves the parameters empty.
     */
    public static void loadParams(Context context, String name) {
        AnalyticsParams loaded = new AnalyticsParams();
        int id = context.getResources().getIdentifier(name, "array", context.getPackageName());
        if (id != 0) {
            for (String item : context.getResources().getStringArray(id)) {
                int split = item.indexOf('=');
                if (split > 0) {
                    loaded.putString(item.substring(0, split).trim(), item.substring(split + 1).trim());
                }
            }
        } else {
            LogUtils.w(TAG, "[analytics params not found] " + name);
        }
        params = loaded;
    }

    /**
     * The loaded parameters, or null before loadParams.
     */
    public static AnalyticsParams getParams() {
        return params;
    }
}
