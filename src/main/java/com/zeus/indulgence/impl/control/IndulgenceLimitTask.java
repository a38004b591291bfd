/*
 * Delayed task posted by postTimeLimitCheck. It shows the time-window limit dialog only if the
 * checks were enabled when it was posted.
 */
package com.zeus.indulgence.impl.control;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.core.impl.lifecycle.ActivityRegistry;

/**
 * 显示时间段限制弹窗任务
 */
final class IndulgenceLimitTask implements Runnable {

    final boolean enabled;
    final boolean certified;

    IndulgenceLimitTask(boolean enabled, boolean certified) {
        this.enabled = enabled;
        this.certified = certified;
    }

    @Override
    public void run() {
        // The foreground check is made when the task runs, one second after posting. If the app
        // has left the foreground by then, nothing is tracked or shown.
        if (enabled && ActivityRegistry.isCurrentActivity()) {
            AnalyticsManager.getInstance().trackCustomEvent("indulgence_limit");
            IndulgenceManager.showTimeSectionDialog(certified);
        }
    }

}
