/*
 * Task posted by AnalyticsManager.trackPay: a "channel_pay_success" event (case-insensitive) first
 * updates stored recharge totals through recordPay, then every event goes to each registered
 * analytics service.
 */
package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.PayEvent;

class PayEventTask implements Runnable {
    final AnalyticsManager manager;
    final PayEvent event;

    PayEventTask(AnalyticsManager manager, PayEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        if ("channel_pay_success".equalsIgnoreCase(event.getPayEvent())) {
            manager.recordPay(event.getPrice());
        }
        if (manager.services != null && manager.services.size() > 0) {
            for (IAnalyticsService service : manager.services) {
                service.payEvent(event);
            }
        }
    }
}
