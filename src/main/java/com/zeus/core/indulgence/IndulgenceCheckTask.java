/*
 * Periodic timer check that runs only while the time switch config is on and the app is in the
 * foreground. It shows a restricted-hours message when the current hour falls in the window.
 * Failing that, it shows a limit dialog once today's stored play time reaches the holiday or
 * other-day limit. It reads static state from IndulgenceManager (hours, limits, gameActive) and
 * the per-day play time that PlayTimeRecorder writes under the same cache key prefix. Exceptions
 * are caught and printed, since an uncaught one would end the Timer's thread.
 */
package com.zeus.core.indulgence;

import com.zeus.core.api.ZeusConfig;
import com.zeus.core.app.lifecycle.AppLifecycle;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.DateUtils;
import com.zeus.core.utils.LogUtils;

import java.util.TimerTask;

final class IndulgenceCheckTask extends TimerTask {

    @Override
    public void run() {
        try {
            boolean indulgenceTimeSwitch = ZeusConfig.getInstance().getBoolean("indulgence_time_switch");
            boolean appForeground = AppLifecycle.isAppForeground();

            if (!indulgenceTimeSwitch || !appForeground) {
                return;
            }

            int ageGroup = IndulgenceManager.getAgeLevel();
            LogUtils.d(IndulgenceManager.TAG, "[ageGroup] " + ageGroup);

            // Only age groups 0 and 2 through 5 are checked; group 1 and any other value skip
            // every check.
            if (ageGroup == 0 || ageGroup == 2 || ageGroup == 3
                    || ageGroup == 4 || ageGroup == 5) {
                int hour = DateUtils.getHour();
                LogUtils.d(IndulgenceManager.TAG, "[hour] " + hour);

                // While gameActive is set, the check stops here, before both the hour window and
                // the play-time limit.
                if (IndulgenceManager.gameActive) {
                    LogUtils.d(IndulgenceManager.TAG, "[playing game] ");
                    return;
                }

                // 当前时间处于限制时段内时提示
                if (IndulgenceManager.startHour > IndulgenceManager.endHour) {
                    // The window wraps past midnight: with startHour 22 and endHour 8, hours 22,
                    // 23 and 0 to 7 match, while hour 8 does not.
                    if (hour >= IndulgenceManager.startHour || hour < IndulgenceManager.endHour) {
                        IndulgenceManager.showIndulgenceMessage("每日" + IndulgenceManager.startHour + ":00-次日" + IndulgenceManager.endHour + ":00前");
                        return;
                    }
                } else if (IndulgenceManager.startHour < IndulgenceManager.endHour) {
                    // The same-day window is half-open: startHour 9 and endHour 17 match hours 9
                    // to 16. A zero start is written in the message with an extra 0.
                    if (hour >= IndulgenceManager.startHour && hour < IndulgenceManager.endHour) {
                        IndulgenceManager.showIndulgenceMessage("每日" + (IndulgenceManager.startHour == 0 ? IndulgenceManager.startHour + "0:00" : IndulgenceManager.startHour + ":00") + "-" + IndulgenceManager.endHour + ":00前");
                        return;
                    }
                } else {
                    if (IndulgenceManager.startHour == IndulgenceManager.endHour) {
                        // Equal start and end hours restrict that single hour only.
                        if (hour == IndulgenceManager.startHour) {
                            IndulgenceManager.showIndulgenceMessage("每日" + IndulgenceManager.startHour + "点");
                            return;
                        }
                    }
                }

                // 今日累计游戏时长（分钟）
                String date = DateUtils.getDateStringOfYearMonthDay(System.currentTimeMillis());
                LogUtils.d(IndulgenceManager.TAG, "[date] " + date);
                // The stored value is in milliseconds, and two integer divisions give whole
                // minutes, so 5,399,999 ms counts as 89 minutes.
                int playTime = (int) (ZeusCache.getInstance().getLong("Indulgence_Play_Time_" + date) / 1000 / 60);
                LogUtils.d(IndulgenceManager.TAG, "[play time] " + playTime);

                boolean holiday = DateUtils.isHoliday();
                LogUtils.d(IndulgenceManager.TAG, "[is holiday] " + holiday);

                int limit;
                // On a holiday only the holiday limit applies; other days use the other-day
                // limit.
                if (holiday && playTime >= IndulgenceManager.holidayLimit) {
                    limit = IndulgenceManager.holidayLimit;
                } else if (!holiday && playTime >= IndulgenceManager.otherDayLimit) {
                    limit = IndulgenceManager.otherDayLimit;
                } else {
                    // 未玩满对应时间时，正常进入和游玩；
                    return;
                }

                // The limit is in minutes and is passed as hours, so 90 gives 1.5f.
                IndulgenceManager.showPayLimitDialog(limit * 1.0f / 60);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
