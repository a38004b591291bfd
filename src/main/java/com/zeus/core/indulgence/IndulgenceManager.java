/*
 * Applies age-based payment limits and keeps the playtime settings in static state. parseConfig
 * and parseAgeConfig fill that state from JSON. checkIndulgence decides before each payment
 * whether it may proceed, reading certification and age from ZeusSDK and the month's total from
 * ZeusCache, and it queues notice tasks on the main thread when it refuses. onGameStart stamps
 * lastCheckTime, posts a config load and starts two java.util.Timers; setActive restarts the
 * five-minute check when the game goes from active to inactive.
 */
package com.zeus.core.indulgence;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.DateUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NumberUtils;
import com.zeus.user.ZeusUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 假期管控
 * 1、支付限制
 * <p>
 * 2、时间限制
 */
public final class IndulgenceManager {

    static final String TAG = "com.zeus.core.c.t";

    /*游戏是否活跃*/
    static boolean gameActive;

    /*节假日限制值*/
    static int holidayLimit = 180;

    /*非节假日限制值*/
    static int otherDayLimit = 90;

    /*开始时间 单位：小时（24小时制）*/
    static int startHour = 22;
    /*结束时间 单位：小时（24小时制）*/
    static int endHour = 8;

    /**
     * 是否强制下线
     */
    private static boolean exitGame = true;

    /**
     * Null until parseAgeConfig succeeds; while null, checkIndulgence allows any payment that
     * passes the age-level checks.
     */
    private static List<IndulgenceAgeConfig> ageConfigList;

    /* 管控说明页面链接 */
    static String helpUrl = "http://www.sapprft.gov.cn/sapprft/contents/6588/407807.shtml?from=timeline&isappinstalled=0";

    /* 管控提示 定时器 */
    private static Timer periodicTimer;
    /* 管控提示 定时任务 */
    private static TimerTask periodicTask;

    /*每分钟任务 定时器*/
    private static Timer dailyTimer;
    /*每分钟任务 定时任务*/
    private static TimerTask dailyTask;

    /*最后管控检测时间 单位：毫秒*/
    static long lastCheckTime;

    /*假期管控页面是否弹出中*/
    static boolean indulgenceShowing;

    /**
     * Handed by show2 to the dialog's listener together with the info.
     */
    public interface IndulgenceEndListener {
        void OnIndulgenceEnd();
    }


    /**
     * 展示年龄段支付限制提示
     *
     * @param start     起始年龄
     * @param end       结束年龄
     * @param amountMax 充值限制金额
     */
    private static void showAgeLimitTip(int start, int end, int amountMax) {
        // Runs AgeLimitNoticeTask on the main thread after one second; checkIndulgence uses it
        // when the month total would exceed the cap.
        ZeusSDK.getInstance().runOnMainThread(new AgeLimitNoticeTask(start, end, amountMax), 1000);
    }


    /**
     * 展示假期管控提示
     */
    public static void show2(final Activity activity,
                             final IndulgenceInfo info, final IndulgenceEndListener listener) {
        IndulgenceDialog indulgenceDialog = new IndulgenceDialog(activity, info);
        indulgenceDialog.setListener(new IndulgenceDialogListener(listener, info))
                .show();
        // The flag is set after show() returns and is not reset in this method.
        indulgenceShowing = true;
    }

    /**
     * 检查是否允许本次支付
     */
    public static boolean checkIndulgence(int money) {
        // When the remote switch is false, every payment is allowed without any age check.
        if (!ZeusConfig.getInstance().getBoolean("indulgence_pay_switch")) {
            /*未开启支付限制*/
            return true;
        }
        // Level 1 (adult or unknown age) passes; 0 (not certified) and 3 (under 8) are refused
        // with a delayed notice; levels 4 and 5 fall through to the per-age limits.
        int ageLevel = getAgeLevel();

        if (ageLevel == 1) {
            /*成年用户*/
            return true;
        } else if (ageLevel == 0) {
            /*未实名*/
            forceExit();
            return false;
        } else if (ageLevel == 3) {
            /*8岁以下*/
            exitForMinorAge();
            return false;
        }

        int age = getPlayerAge2();
        LogUtils.d(TAG, "[current age] " + age);
        if (age <= 0) {
            /*无有效年龄*/
            forceExit();
            return false;
        }

        if (ageConfigList != null) {
            IndulgenceAgeConfig config = null;
            for (IndulgenceAgeConfig ageConfig : ageConfigList) {
                // Ranges with a negative start, a non-positive end, or an end below the start are
                // skipped, and the first valid range containing the age wins.
                if (ageConfig.getStartAge() < 0 || ageConfig.getEndAge() <= 0 || ageConfig.getEndAge() < ageConfig.getStartAge()) {
                    continue;
                }
                if (age >= ageConfig.getStartAge() && age <= ageConfig.getEndAge()) {
                    config = ageConfig;
                    break;
                }
            }

            LogUtils.d(TAG, "[current indulgence age config] " + config);
            if (config != null) {
                int monthMoney = getMonthPayAmount();

                // The per-payment cap is checked before the monthly one. With everyTime 50 and
                // everyMonth 200, a payment of 60 is refused here; with 180 already paid, a
                // payment of 30 passes this test but 180 + 30 = 210 > 200 fails the next.
                if (money > config.getEveryTime()) {
                    /*每次支付限额超限*/
                    showMonthLimitTip(config.getStartAge(), config.getEndAge(), config.getEveryTime());
                    return false;
                }
                if (monthMoney + money > config.getEveryMonth()) {
                    showAgeLimitTip(config.getStartAge(), config.getEndAge(), config.getEveryMonth());
                    return false;
                }
            }

            // When no range matches, no cap applies and the payment is allowed.
            return true;
        } else {
            return true;
        }
    }

    private static void showPayLimitDialog(float money) {
        IndulgenceInfo info = new IndulgenceInfo();
        boolean isShowCertification = !isRealNameCertified()
                && ZeusUser.getInstance().isSupportRealNameCertification();
        info.setShowCertification(isShowCertification);
        info.setExitGame(exitGame);
        info.setNoticeUrl(helpUrl);
        String timeStr = "";
        String date = DateUtils.getDateStringOfYearMonthDay(System.currentTimeMillis() + 16 * 3600 * 1000L);
        if (!TextUtils.isEmpty(date)) {
            String[] dates = date.split("-");
            if (dates != null && dates.length == 3) {
                timeStr = String.format("%1$s年%2$s月%3$s日%4$s时0分", dates[0], dates[1], dates[2], endHour);
            }
        }
        Context context = ZeusSDK.getInstance().getContext();
        if (context != null) {
            info.setContent(String.format(context.getResources().getString(context.getResources().getIdentifier("ares_indulgence_content2", "string", context.getPackageName())),
                    String.valueOf(money).replace(".0", ""), timeStr, isShowCertification ? "或者去实名认证。" : ""));
        }
        showIndulgenceDialog(info);
    }


    /**
     * 记录支付情况
     */
    public static void notifyAge(int money) {
        // The recording is posted to the SDK rather than run inline; PayAmountRecorder performs
        // the update.
        ZeusSDK.getInstance().post(new PayAmountRecorder(money));
    }

    private static void showMonthLimitTip(int start, int end, int amountMax) {
        ZeusSDK.getInstance().runOnMainThread(new PayLimitNoticeTask(start, end, amountMax), 1000);
    }

    private static void showIndulgenceDialog(IndulgenceInfo info) {
        ZeusSDK.getInstance().runOnMainThread(new IndulgenceDialogLauncher(info));
    }

    /**
     * 设置游戏活跃状态
     *
     * @param active true为活跃，false为不活跃，游戏后台时设置
     */
    public static void setActive(boolean active) {
        // Only the active-to-inactive transition restarts the check; repeated false calls, or
        // going active, leave the timer as it is.
        if (gameActive && !active) {
            /*游戏从活跃状态变为不活跃*/
            startPeriodicCheck();
        }
        gameActive = active;
    }

    static void parseAgeConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                // The list is replaced only when the array has entries, so an empty or invalid
                // JSON keeps the previous config. A JSONException partway through also keeps the
                // previous list.
                if (jsonArray.length() > 0) {
                    List<IndulgenceAgeConfig> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject ageConfig = jsonArray.getJSONObject(i);
                        // getString and getInt throw when a key is missing, which aborts the whole
                        // parse and keeps the old list.
                        String age = ageConfig.getString("age");
                        if (TextUtils.isEmpty(age) || !age.contains("-")) {
                            continue;
                        }

                        int everyTime = ageConfig.getInt("everyTime");
                        int everyMonth = ageConfig.getInt("everyMonth");

                        IndulgenceAgeConfig config = new IndulgenceAgeConfig();
                        config.setEveryTime(everyTime);
                        config.setEveryMonth(everyMonth);

                        // "8-15" yields start 8 and end 15; a non-numeric side leaves that bound
                        // unset, and the entry is still added and later filtered in
                        // checkIndulgence.
                        String[] ages = age.split("-");
                        if (ages.length >= 2) {
                            if (NumberUtils.isNumber(ages[0])) {
                                config.setStartAge(Integer.parseInt(ages[0]));
                            }
                            if (NumberUtils.isNumber(ages[1])) {
                                config.setEndAge(Integer.parseInt(ages[1]));
                            }
                        }
                        list.add(config);
                    }
                    ageConfigList = list;
                    LogUtils.d(TAG, "[age config list] " + ageConfigList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    static void parseConfig(String json) {
        /*{"holiday":2589,"otherDay":2589,"exitGame":true,"time":"20-8"}*/
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject configJSON = new JSONObject(json);
                // getInt throws for a missing or non-numeric key; fields assigned before the throw
                // keep their new values and the rest stay unchanged.
                int holiday = configJSON.getInt("holiday");
                if (holiday > 0) {
                    holidayLimit = holiday;
                }
                int otherDay = configJSON.getInt("otherDay");
                if (otherDay > 0) {
                    otherDayLimit = otherDay;
                }
                // exitGame is taken as given and feeds setExitGame on every dialog info built
                // afterwards.
                exitGame = configJSON.getBoolean("exitGame");
                String time = configJSON.getString("time");
                if (!TextUtils.isEmpty(time) && time.contains("-")) {
                    // "20-8" sets startHour 20 and endHour 8; negative hours are ignored, but
                    // there is no upper bound check.
                    String[] times = time.split("-");
                    if (times.length >= 2) {
                        if (NumberUtils.isNumber(times[0])) {
                            int start = Integer.parseInt(times[0]);
                            if (start >= 0) {
                                startHour = start;
                            }
                        }
                        if (NumberUtils.isNumber(times[1])) {
                            int end = Integer.parseInt(times[1]);
                            if (end >= 0) {
                                endHour = end;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*展示假期管控提示 弹框 提示 窗口*/
    static void showIndulgenceMessage(String message) {
        IndulgenceInfo info = new IndulgenceInfo();
        boolean isShowCertification = !isRealNameCertified()
                && ZeusUser.getInstance().isSupportRealNameCertification();
        info.setShowCertification(isShowCertification);
        info.setExitGame(exitGame);
        info.setNoticeUrl(helpUrl);
        String timeStr = "";
        // The date 16 hours ahead of now is split into year, month and day and combined with
        // endHour into the time text; at 22:00 this gives the next day's date.
        String date = DateUtils.getDateStringOfYearMonthDay(System.currentTimeMillis() + 16 * 3600 * 1000L);
        if (!TextUtils.isEmpty(date)) {
            String[] dates = date.split("-");
            if (dates != null && dates.length == 3) {
                timeStr = String.format("%1$s年%2$s月%3$s日%4$s时0分", dates[0], dates[1], dates[2], endHour);
            }
        }

        Context context = ZeusSDK.getInstance().getContext();
        if (context != null) {
            // The template is looked up by resource name at runtime; with a null context the info
            // is shown without content.
            info.setContent(String.format(context.getResources().getString(context.getResources().getIdentifier("ares_indulgence_content", "string", context.getPackageName())),
                    message, timeStr, isShowCertification ? "或者去实名认证。" : ""));
        }
        showIndulgenceDialog(info);
    }

    /**
     * 开始检测假期管控
     */
    public static void onGameStart() {
        lastCheckTime = System.currentTimeMillis();

        // The config load is only posted, so the timers start with whatever limits parseConfig
        // last set or the field defaults.
        refreshConfig();

        startDailyReset();

        startPeriodicCheck();
    }

    /*延迟3秒执行刷新任务*/
    public static void scheduleCheck() {
        // DelayedRefreshTask runs on the SDK's handler after 3000 ms.
        ZeusSDK.getInstance().post(new DelayedRefreshTask(), 3000);
    }

    private static void cancelPeriodicTimer() {
        if (periodicTimer != null) {
            // A cancelled Timer cannot schedule again, so both it and the task are discarded, and
            // the start methods create new ones.
            periodicTimer.cancel();
            periodicTimer = null;
        }
        if (periodicTask != null) {
            periodicTask.cancel();
            periodicTask = null;
        }
    }

    private static void cancelDailyTimer() {
        if (dailyTimer != null) {
            dailyTimer.cancel();
            dailyTimer = null;
        }
        if (dailyTask != null) {
            dailyTask.cancel();
            dailyTask = null;
        }
    }

    private static int getPlayerAge2() {
        return ZeusSDK.getInstance().getPlayerAge();
    }


    /**
     * 获取当前用户的年龄等级
     *
     * @return 0 为用户尚未实名，1 为成年用户或年龄未知，3、4、5 为其他用户年龄等级
     */
    static int getAgeLevel() {
        if (isRealNameCertified()) {
            int age = getPlayerAge2();
            // A negative age counts as adult; 0 through 7 is level 3, 8 to 15 level 4, 16 and 17
            // level 5, and 18 and up level 1.
            if (age < 0) {
                return 1;
            }

            if (age < 8) {
                return 3;
            } else if (age < 16) {
                return 4;
            } else if (age < 18) {
                return 5;
            } else {
                /*成年*/
                return 1;
            }

        } else {
            return 0;
        }
    }

    /**
     * 获取当月的支付金额
     */
    private static int getMonthPayAmount() {
        String date = DateUtils.getDateStringOfYearMonth(System.currentTimeMillis());
        // The key is "Indulgence_Pay_Amount_" plus the year-month string, so each month reads its
        // own total.
        int monthMoney = ZeusCache.getInstance().getInt("Indulgence_Pay_Amount_" + date);
        LogUtils.d(TAG, "[PayAmountOfMonth] " + date + "=" + monthMoney);
        return monthMoney;
    }

    private static boolean isRealNameCertified() {
        return ZeusSDK.getInstance().isRealNameCertification();
    }

    /**
     * 获取管控配置
     */
    static void refreshConfig() {
        // Posted, so the call returns before the config is loaded.
        ZeusSDK.getInstance().post(new ConfigLoadTask());
    }

    /**
     * 8岁以下强制下线
     */
    private static void exitForMinorAge() {
        ZeusSDK.getInstance().runOnMainThread(new UnderEightNoticeTask(), 1000);
    }

    /**
     * 强制下线
     */
    private static void forceExit() {
        ZeusSDK.getInstance().runOnMainThread(new IndulgenceNoticeTask(), 1000);
    }

    /**
     * 开始定时检测管控提示
     */
    private static void startPeriodicCheck() {
        cancelPeriodicTimer();

        // After cancelPeriodicTimer both fields are null, so these checks always create a new
        // Timer and task; scheduling a cancelled one would throw IllegalStateException.
        if (periodicTimer == null) {
            periodicTimer = new Timer();
        }
        if (periodicTask == null) {
            periodicTask = new IndulgenceCheckTask();
        }

        // The first check comes after 3 s and then every 5 minutes with fixed delay, on the
        // Timer's own background thread.
        periodicTimer.schedule(periodicTask, 3000, 5 * 60 * 1000);
    }

    /**
     * 开始每分钟执行的定时任务
     */
    private static void startDailyReset() {
        cancelDailyTimer();

        if (dailyTimer == null) {
            dailyTimer = new Timer();
        }

        if (dailyTask == null) {
            dailyTask = new PlayTimeRecorder();
        }

        // Starting at the current date makes the first run immediate, followed by one run each
        // minute with fixed delay.
        dailyTimer.schedule(dailyTask, new Date(), 1 * 60 * 1000);
    }

}
