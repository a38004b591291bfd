/*
 * Carries the upgrade flag and launch count exactly as given at construction, then at run passes
 * both unchanged to launchEvent on each service in manager.services.
 */
package com.zeus.analytics.impl.dispatch;

import com.zeus.analytics.impl.ifc.IAnalyticsService;

/**
 * Sends the counted launch to every analytics service.
 */
class PostLaunchEventTask implements Runnable {
    final AnalyticsManager manager;
    final boolean versionUpgraded;
    /**
     * Passed as launchTimes; this task neither counts launches nor checks the value.
     */
    final int launchCount;

    PostLaunchEventTask(AnalyticsManager manager, boolean versionUpgraded, int launchCount) {
        this.manager = manager;
        this.versionUpgraded = versionUpgraded;
        this.launchCount = launchCount;
    }

    @Override
    public void run() {
        for (IAnalyticsService service : manager.services) {
            service.launchEvent(versionUpgraded, launchCount);
        }
    }
}
