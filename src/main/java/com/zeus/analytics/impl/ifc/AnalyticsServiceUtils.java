package com.zeus.analytics.impl.ifc;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.AnalyticsInfo;

/**
 * What analytics services may read from the dispatcher.
 */
public class AnalyticsServiceUtils {

    public static AnalyticsInfo getAnalyticsInfo() {
        return AnalyticsManager.getInstance().getAnalyticsInfo();
    }
}
