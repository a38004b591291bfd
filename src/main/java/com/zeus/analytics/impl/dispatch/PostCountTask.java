package com.zeus.analytics.impl.dispatch;

import com.zeus.log.api.LogUtils;

/**
 * A count the game reports; no analytics service takes counts, so it is only logged.
 */
class PostCountTask implements Runnable {
    final AnalyticsManager manager;
    final int count;

    PostCountTask(AnalyticsManager manager, int count) {
        this.manager = manager;
        this.count = count;
    }

    @Override
    public void run() {
        LogUtils.d(AnalyticsManager.TAG, "[count] " + count);
    }
}
