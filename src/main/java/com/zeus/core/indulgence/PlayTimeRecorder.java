/*
 * Timer task that adds the time since IndulgenceManager.lastCheckTime to today's play-time total,
 * kept in milliseconds. The total is saved only while the app is in the foreground.
 */
package com.zeus.core.indulgence;

import com.zeus.core.app.lifecycle.AppLifecycle;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.DateUtils;
import com.zeus.core.utils.LogUtils;

import java.util.TimerTask;

final class PlayTimeRecorder extends TimerTask {

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        String date = DateUtils.getDateStringOfYearMonthDay(now);
        long total = ZeusCache.getInstance().getLong("Indulgence_Play_Time_" + date);
        long delta = now - IndulgenceManager.lastCheckTime;
        // A gap of zero or less adds nothing to the total.
        if (delta > 0) {
            total += delta;
        }
        // lastCheckTime advances even in the background, so a background gap is never added at a
        // later tick.
        IndulgenceManager.lastCheckTime = now;
        boolean appForeground = AppLifecycle.isAppForeground();
        LogUtils.d(IndulgenceManager.TAG, "[appForeground] " + appForeground);
        if (appForeground) {
            ZeusCache.getInstance().saveLong("Indulgence_Play_Time_" + date, total);
        }
    }
}
