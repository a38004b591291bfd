/*
 * At run, hands the user id to manager.updateUserId, then gives each service an extraEvent of
 * event id, source as content, type "source" and play id as message.
 */
package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

/**
 * Keeps the user id and sends where the player came from as an extra event.
 */
class SourceEventTask implements Runnable {
    final AnalyticsManager manager;
    final String userId;
    final String eventId;
    final String playId;
    final String source;

    SourceEventTask(AnalyticsManager manager, String userId, String eventId, String playId, String source) {
        this.manager = manager;
        this.userId = userId;
        this.eventId = eventId;
        this.playId = playId;
        this.source = source;
    }

    @Override
    public void run() {
        // Comes before the loop, so it happens even when there are no services.
        manager.updateUserId(userId);
        for (IAnalyticsService service : manager.services) {
            service.extraEvent(eventId, source, "source", playId);
        }
    }
}
