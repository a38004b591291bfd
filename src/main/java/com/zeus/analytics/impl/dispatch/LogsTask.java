package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

/**
 * A download started on Wi-Fi: sends it, with the app key, to every analytics service.
 */
class LogsTask implements Runnable {
    final AnalyticsManager manager;
    final String appKey;

    LogsTask(AnalyticsManager manager, String appKey) {
        this.manager = manager;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        for (IAnalyticsService service : manager.services) {
            service.downloadEvent("download_start", appKey);
        }
    }
}
