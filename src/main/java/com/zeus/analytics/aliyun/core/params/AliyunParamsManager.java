package com.zeus.analytics.aliyun.core.params;

import android.content.Context;

import com.zeus.analytics.impl.core.utils.AnalyticsParamsUtils;
import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;
import com.zeus.core.impl.callback.HttpManager;

/**
 * The log service's parameters: the app's analytics parameters plus the log address, which is the
 * settings' request path "aliyun_log".
 */
public class AliyunParamsManager {

    public static final String LOG_URL = "aliyun_log_url";
    private static AnalyticsParams analyticsParams;

    /**
     * Leaves the parameters null while the app's analytics parameters are not loaded.
     */
    public static void initAnalyticsParams(Context context) {
        AnalyticsParams params = AnalyticsParamsUtils.getParams();
        if (params != null) {
            params.putString(LOG_URL, HttpManager.getServiceUrl("aliyun_log"));
        }
        analyticsParams = params;
    }

    public static AnalyticsParams getAnalyticsParams() {
        return analyticsParams;
    }
}
