package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

import java.util.Map;

/**
 * Sends a keyed event with its fields (game-centre events) to every analytics service.
 */
class EventWithMapTask implements Runnable {
    final AnalyticsManager manager;
    final String key;
    final Map<String, String> eventMap;

    EventWithMapTask(AnalyticsManager manager, String key, Map<String, String> eventMap) {
        this.manager = manager;
        this.key = key;
        this.eventMap = eventMap;
    }

    @Override
    public void run() {
        for (IAnalyticsService service : manager.services) {
            service.gameCenterEvent(key, eventMap);
        }
    }
}
