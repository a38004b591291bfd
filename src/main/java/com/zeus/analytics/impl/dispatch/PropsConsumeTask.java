/*
 * At run, sends each service in manager.services one extraEvent: the event id, the props list as
 * text, the fixed type "props_consume" and the props name as the message.
 */
package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.ifc.IAnalyticsService;

import java.util.List;

/**
 * Sends the props a player spent as an extra event.
 */
class PropsConsumeTask implements Runnable {
    final AnalyticsManager manager;
    final String eventId;
    final String propsName;
    final List<PropsInfo> propsInfos;

    PropsConsumeTask(AnalyticsManager manager, String eventId, String propsName, List<PropsInfo> propsInfos) {
        this.manager = manager;
        this.eventId = eventId;
        this.propsName = propsName;
        this.propsInfos = propsInfos;
    }

    @Override
    public void run() {
        for (IAnalyticsService service : manager.services) {
            // String.valueOf yields "null" for a null list instead of throwing.
            service.extraEvent(eventId, String.valueOf(propsInfos), "props_consume", propsName);
        }
    }
}
