package com.zeus.analytics.impl.dispatch;

import com.zeus.log.api.LogUtils;

/**
 * A rewarded ad was shown: adds it to the total and today's counts.
 */
class RewardAdTask implements Runnable {
    final AnalyticsManager manager;
    final String name;

    RewardAdTask(AnalyticsManager manager, String name) {
        this.manager = manager;
        this.name = name;
    }

    @Override
    public void run() {
        LogUtils.d(AnalyticsManager.TAG, "[reward ad shown] " + name);
        manager.recordRewardAdShown();
    }
}
