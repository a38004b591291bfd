/*
 * Holds the manager and one ad event until run, then reads manager.services at that moment and
 * hands the same event object to each service's adEvent, in the collection's order.
 */
package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.AdEvent;

/**
 * Sends an ad event to every analytics service.
 */
class AdEventTask implements Runnable {
    final AnalyticsManager manager;
    final AdEvent event;

    AdEventTask(AnalyticsManager manager, AdEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        for (IAnalyticsService service : manager.services) {
            service.adEvent(event);
        }
    }
}
