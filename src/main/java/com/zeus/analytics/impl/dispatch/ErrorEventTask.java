/*
 * When run, walks manager.services as it stands then and passes the one event object to each
 * service's errorEvent; an exception thrown by one service ends the loop before the remaining
 * services.
 */
package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;

/**
 * Sends an error report to every analytics service.
 */
class ErrorEventTask implements Runnable {
    final AnalyticsManager manager;
    final ErrorEvent event;

    ErrorEventTask(AnalyticsManager manager, ErrorEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        for (IAnalyticsService service : manager.services) {
            service.errorEvent(event);
        }
    }
}
