/*
 * Holds one event name; at run it reads manager.services and calls privacyPolicyEvent with that
 * name on each service, in iteration order, on whichever thread runs the task.
 */
package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

/**
 * Sends a named privacy-policy step to every analytics service.
 */
class NamedEventTask implements Runnable {
    final AnalyticsManager manager;
    final String eventName;

    NamedEventTask(AnalyticsManager manager, String eventName) {
        this.manager = manager;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        for (IAnalyticsService service : manager.services) {
            service.privacyPolicyEvent(eventName);
        }
    }
}
