package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;

/**
 * Keeps the logged-in user id, then sends the login step to every analytics service.
 */
class LoginEventTask implements Runnable {
    final AnalyticsManager manager;
    final LoginEvent event;

    LoginEventTask(AnalyticsManager manager, LoginEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        manager.updateUserId(event.getUserId());
        for (IAnalyticsService service : manager.services) {
            service.loginEvent(event);
        }
    }
}
