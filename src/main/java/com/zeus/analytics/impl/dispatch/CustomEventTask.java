/*
 * Holds one event id until run; manager.services is read only when run executes, and each service
 * in it receives the same id through customEvent, in the collection's order.
 */
package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

/**
 * Sends a custom event to every analytics service.
 */
class CustomEventTask implements Runnable {
    final AnalyticsManager manager;
    final String eventId;

    CustomEventTask(AnalyticsManager manager, String eventId) {
        this.manager = manager;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        for (IAnalyticsService service : manager.services) {
            service.customEvent(eventId);
        }
    }
}
