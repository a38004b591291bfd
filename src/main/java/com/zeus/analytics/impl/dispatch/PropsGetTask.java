/*
 * At run, gives each service in manager.services one extraEvent carrying the event id, the props
 * list turned into text, the type "props_get" and the props name as message.
 */
package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.ifc.IAnalyticsService;

import java.util.List;

/**
 * Sends the props a player got as an extra event.
 */
class PropsGetTask implements Runnable {
    final AnalyticsManager manager;
    final String eventId;
    final String propsName;
    final List<PropsInfo> propsInfos;

    PropsGetTask(AnalyticsManager manager, String eventId, String propsName, List<PropsInfo> propsInfos) {
        this.manager = manager;
        this.eventId = eventId;
        this.propsName = propsName;
        this.propsInfos = propsInfos;
    }

    @Override
    public void run() {
        for (IAnalyticsService service : manager.services) {
            // Matches PropsConsumeTask call for call; only the type argument differs.
            service.extraEvent(eventId, String.valueOf(propsInfos), "props_get", propsName);
        }
    }
}
