package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

/**
 * A download finished: sends it, with the app key, to every analytics service.
 */
class SimpleEventTask implements Runnable {
    final AnalyticsManager manager;
    final String appKey;

    SimpleEventTask(AnalyticsManager manager, String appKey) {
        this.manager = manager;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        for (IAnalyticsService service : manager.services) {
            service.downloadEvent("download_complete", appKey);
        }
    }
}
