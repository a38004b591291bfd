package com.zeus.analytics.impl.ifc;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;

/**
 * Static entry for the core modules that report to analytics without holding the dispatcher.
 */
public class ZeusAnalyticsManager {

    public static void errorEvent(ErrorEvent event) {
        AnalyticsManager.getInstance().trackError(event);
    }
}
