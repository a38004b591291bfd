/*
 * Timer task run every 30 s that adds elapsed time to today's play total. The total is stored in
 * milliseconds under a key built from the date and the ID card. The clock always advances, but the
 * total is saved only while activities exist, so background time is dropped.
 */
package com.zeus.indulgence.impl.control;

import android.text.TextUtils;

import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.lifecycle.ActivityRegistry;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.impl.certification.RealNameManager;

import java.util.TimerTask;

/**
 * 记录当天游戏时长定时任务
 */
final class PlayTimeRecorder extends TimerTask {

    @Override
    public void run() {
        long timestamp = DateUtils.getCurrentTimeMillis();
        // The date comes from this run's timestamp, so an interval spanning midnight is credited
        // entirely to the new day.
        String dateOfYearMonthDay = DateUtils.getDateStringOfYearMonthDay(timestamp);
        String idCard = RealNameManager.getIdCard();

        if (TextUtils.isEmpty(idCard)) {
            idCard = "";
        }

        // 读取当日游戏时长
        long playTime = ZeusCache.getInstance().getLong("Indulgence_Play_Time_" + dateOfYearMonthDay + idCard);

        // 记录时长
        long duration = timestamp - IndulgenceManager.lastPlayTimeMillis;
        // If the clock moved backwards the duration is not positive, and nothing is added.
        if (duration > 0) {
            playTime += duration;
        }

        // Advanced even in the background, so the next foreground run does not count background
        // time. Example: 30 s between runs in the foreground adds 30000 ms.
        IndulgenceManager.lastPlayTimeMillis = timestamp;
        boolean appForeground = ActivityRegistry.hasActivities();

        LogUtils.d(IndulgenceManager.logTag, "[appForeground] " + appForeground);

        if (appForeground) {
            ZeusCache.getInstance().saveLong("Indulgence_Play_Time_" + dateOfYearMonthDay + idCard, playTime);
        }
    }

}
