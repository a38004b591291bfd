package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.log.api.LogUtils;

import java.util.Map;

/**
 * Sends a custom event to every analytics service; the services take no parameters, so the map is only logged.
 */
class CustomEventWithParamsTask implements Runnable {
    final AnalyticsManager manager;
    final String eventId;
    final Map<String, String> params;

    CustomEventWithParamsTask(AnalyticsManager manager, String eventId, Map<String, String> params) {
        this.manager = manager;
        this.eventId = eventId;
        this.params = params;
    }

    @Override
    public void run() {
        LogUtils.d(AnalyticsManager.TAG, "[custom event] " + eventId + " " + params);
        for (IAnalyticsService service : manager.services) {
            service.customEvent(eventId);
        }
    }
}
