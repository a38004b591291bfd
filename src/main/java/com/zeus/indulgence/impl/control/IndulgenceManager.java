/*
 * Static controller for play-time and payment limits based on the player's real-name age. init
 * seeds the play clock, reads the stored on/off switch, posts ConfigLoadTask and AgeUpdateTask,
 * and starts a 30 s timer that records daily play time. isPlayAllowed lets adults through and
 * otherwise allows play only inside the parsed time windows; outside them it posts a limit dialog.
 * The pay methods map age ranges from parseAgeConfig to per-payment and monthly caps. Every dialog
 * goes through postDialog to ShowIndulgenceDialogTask. That task is gated by the shared
 * dialogShowing flag, which the dialog listeners and RealNameCallback clear.
 */
package com.zeus.indulgence.impl.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.NumberUtils;
import com.zeus.indulgence.impl.info.dialog.IndulgenceDialog;
import com.zeus.indulgence.impl.control.dialog.IndulgenceExitDialog;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.realname.impl.certification.RealNameManager;
import com.zeus.user.impl.actions.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷管理类
 */
public final class IndulgenceManager {

    static final String logTag = "com.zeus.indulgence.impl.a.o";

    private static TimerTask playingTask; // 游玩定时任务
    private static Timer playingTimer; // 游玩定时器
    private static Timer playTimeTimer; // 游玩记录定时器
    private static TimerTask playTimeTask; // 游玩记录定时任务
    /**
     * Set by init and advanced by each PlayTimeRecorder run; the gap between runs is the play time
     * added.
     */
    static long lastPlayTimeMillis; // 上次记录游戏时长
    /**
     * Set after showIndulgenceDialog; while true, ShowIndulgenceDialogTask drops new dialogs.
     */
    static boolean dialogShowing; // 正在显示防沉迷弹窗
    /**
     * While true, PlayingCheckTask only logs and skips the limit check.
     */
    static boolean playingGame; // 正在游玩游戏
    /**
     * Read only by showTimeSectionDialog; nothing shown changes it.
     */
    private static boolean cancelable = true; // 弹窗可取消
    private static DialogInfo dialogInfo; // 弹窗信息
    static String noticeUrl = "https://cdn.sdkvendor.example/publishers/docs/zeus_indulgence_notice.html"; // 防沉迷须知链接
    /**
     * Defaults to on and is overwritten in init only if a value was stored. If the storage
     * switches are off, this switch still enables the pay and time checks, except on Yunbu builds.
     */
    private static boolean indulgenceSwitch = true;
    // 防沉迷时间段配置
    private static List<IndulgenceTimeConfig> timeConfigs;

    /*节假日限制值 单位：分钟*/
    static int holidayLimit = 180;

    /*非节假日限制值 单位：分钟*/
    static int otherDayLimit = 90;

    /**
     * 是否强制下线
     */
    private static boolean exitGame = true;

    /**
     * Replaced by parseAgeConfig and read by getPayAgeConfig; while null, no age range matches and
     * pay is not capped.
     */
    private static List<IndulgenceAgeConfig> ageConfigList;

    /**
     * 显示防沉迷弹窗
     */
    public static void showIndulgenceDialog(Activity activity, IndulgenceInfo info, IndulgenceEndListener callback) {
        // The flag is set after show() returns, so it covers the dialog for its whole lifetime
        // until a listener clears it.
        new IndulgenceDialog(activity, info)
                .setListener(new IndulgenceDialogListener(callback, info))
                .show();

        dialogShowing = true;
    }

    /**
     * 防沉迷退出弹窗
     */
    public static void showExitDialog(Activity activity, IndulgenceEndListener callback) {
        new IndulgenceExitDialog(activity, new IndulgenceExitListener(callback)).show();
    }

    /**
     * 投递显示防沉迷弹窗事件
     */
    static void postDialog(IndulgenceInfo info) {
        // Runs on the main thread, where the task drops the dialog if another one is already
        // showing.
        ZeusSDK.getInstance().runOnMainThread(new ShowIndulgenceDialogTask(info));
    }

    public static void setDialogInfo(DialogInfo info) {
        dialogInfo = info;
    }

    /**
     * 解析防沉迷(时间段)配置
     */
    static void parseTimeConfig(String config) {
        // The list is replaced as soon as a non-empty array parses. A JSONException partway
        // through leaves the partly filled new list in place. An entry lacking "type" or "days" is
        // skipped, and "time" may stay null, which isPlayAllowed treats as the whole day.
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONArray configArray = new JSONArray(config);
                if (configArray.length() > 0) {
                    timeConfigs = new ArrayList<>();
                    for (int i = 0; i < configArray.length(); i++) {
                        JSONObject item = configArray.getJSONObject(i);
                        if (item != null) {
                            String type = null;
                            if (item.has("type")) {
                                type = item.getString("type");
                            }
                            String days = null;
                            if (item.has("days")) {
                                days = item.getString("days");
                            }
                            String times = null;
                            if (item.has("time")) {
                                times = item.getString("time");
                            }
                            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(days)) {
                                IndulgenceTimeConfig timeConfig = new IndulgenceTimeConfig();
                                timeConfig.setType(type);
                                timeConfig.setDays(days);
                                timeConfig.setTime(times);
                                timeConfigs.add(timeConfig);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查支付限制
     */
    public static boolean checkPayLimit(float price) {
        boolean allow = true;
        UserManager userMgr = UserManager.getInstance();
        boolean hasAdultMethod = userMgr.isSupportMethod("openIndulgence");
        // Example: if the stored pay switch is false, indulgenceSwitch is true and this is not a
        // Yunbu build, payOpen is true.
        boolean payOpen = ZeusStorageManager.getInstance().getBoolean("indulgence_pay_switch") || indulgenceSwitch && !ZeusSDK.getInstance().isYunbu();
        boolean needCheckAdult = hasAdultMethod && payOpen;

        if (needCheckAdult) {
            int ageGroup = getAgeGroup();

            // Group 0 (not certified) and group 2 (minor) both block the payment and queue a
            // dialog one second later. Group 1 passes.
            switch (ageGroup) {
                case 0:
                    allow = false;
                    showNotCertifiedDialog();
                    break;
                case 2:
                    allow = false;
                    showJuvenileDialog();
                    break;
                case 1:
                default:
                    break;
            }
        }

        return allow;
    }

    /**
     * 是否在某段时间内
     */
    private static boolean isWithinTimeRange(int date, String time, long curTime) {
        boolean withinRange = false;
        if (time.contains("-")) {
            String[] times = time.split("-");
            if (times.length == 2 && times[0].contains(":") && times[1].contains(":")) {
                String[] startTimes = times[0].split(":");
                String[] endTimes = times[1].split(":");
                if (startTimes.length == 2 && endTimes.length == 2) {
                    if (NumberUtils.isNumber(startTimes[0]) && NumberUtils.isNumber(startTimes[1])
                            && NumberUtils.isNumber(endTimes[0]) && NumberUtils.isNumber(endTimes[1])) {
                        String startTimeStr = date + " " + times[0];
                        String endTimeStr = date + " " + times[1];

                        LogUtils.d(logTag, "[startTime] " + startTimeStr);
                        LogUtils.d(logTag, "[endTime] " + endTimeStr);

                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
                            long startTime = sdf.parse(startTimeStr).getTime();
                            long endTime = sdf.parse(endTimeStr).getTime();

                            withinRange = curTime >= startTime && curTime <= endTime;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return withinRange;
    }

    /**
     * 添加支付金额
     */
    public static void addPayAmount(float amount) {
        // Monthly totals are kept per year-month plus ID card, so a missing ID shares one bucket
        // under the empty suffix. Non-positive amounts are ignored. Example: a stored 30 plus 6
        // saves 36, and a stored 0 or negative value restarts at the amount.
        if (amount > 0f) {
            String dateOfYearMonth = DateUtils.getDateStringOfYearMonth(System.currentTimeMillis());
            String idCard = RealNameManager.getIdCard();
            if (TextUtils.isEmpty(idCard)) {
                idCard = "";
            }

            // 读取当月支付金额
            float totalAmount = ZeusCache.getInstance().getFloat("Indulgence_Pay_Amount_" + dateOfYearMonth + idCard);

            if (totalAmount > 0) {
                totalAmount += amount;
            } else {
                totalAmount = amount;
            }

            ZeusCache.getInstance().saveFloat("Indulgence_Pay_Amount_" + dateOfYearMonth + idCard, totalAmount);
        }
    }

    /**
     * 设置正在游玩游戏标志
     */
    public static void setPlayingGame(boolean isPlay) {
        // Only the switch from playing to not playing restarts the check timer. Its first run
        // comes 8 s later, after the flag below is already false.
        if (playingGame && !isPlay) {
            startPlayingCheck();
        }
        playingGame = isPlay;
    }

    /**
     * 显示防沉迷时间段限制弹窗
     */
    static void showTimeSectionDialog(boolean certified) {
        IndulgenceInfo info = new IndulgenceInfo();
        boolean realNameCertified = IndulgenceManager.isRealNameCertified();
        boolean supportRealNameCertification = UserManager.getInstance().isSupportRealNameCertification();
        boolean realNameTips = false;

        if (!realNameCertified && supportRealNameCertification) {
            realNameTips = true;
        }

        info.setShowRealNameTips(realNameTips);
        info.setShowCloseButton(false);
        info.setCancelable(cancelable);
        info.setForceExit(exitGame);
        info.setNoticeUrl(noticeUrl);

        Context context = ZeusSDK.getInstance().getContext();

        if (context != null) {
            if (certified) {
                info.setContent(context.getResources().getString(context.getResources().getIdentifier("zeus_indulgence_time_section_content_certification", "string", context.getPackageName())));
            } else {
                info.setContent(context.getResources().getString(context.getResources().getIdentifier("zeus_indulgence_time_section_content_not_certification", "string", context.getPackageName())));

                if (realNameTips) {
                    info.setRealNameTips(context.getResources().getString(context.getResources().getIdentifier("zeus_indulgence_real_name_tips", "string", context.getPackageName())));
                }
            }
        }

        postDialog(info);
    }

    private static void postTimeLimitCheck(boolean certified) {
        UserManager userMgr = UserManager.getInstance();
        // Same gate as the pay checks, but using the time switch.
        boolean enabled = userMgr.isSupportMethod("openIndulgence") && (ZeusStorageManager.getInstance().getBoolean("indulgence_time_switch") || (indulgenceSwitch && !ZeusSDK.getInstance().isYunbu()));

        // Delayed one second; the task re-checks the foreground state when it runs.
        ZeusSDK.getInstance().runOnMainThread(new IndulgenceLimitTask(enabled, certified), 1000);
    }

    /**
     * Leaves both timers null. init, startPlayTimeCheck or setPlayingGame(false) create new ones.
     */
    public static void stopTimers() {
        // 停止游戏时长记录定时器
        cancelPlayTimeTimer();

        // 停止游戏状态检查定时器
        cancelPlayingCheck();
    }

    public static void postOnlineVerify() {
        ZeusSDK.getInstance().post(new OnlineVerifyTask());
    }

    public static void init() {
        // Seeds the play clock, so the recorder's first run adds only the time since init.
        lastPlayTimeMillis = System.currentTimeMillis();

        String config = ZeusCache.getInstance().getString("indulgence_open_switch");

        // The string read tells whether the switch was ever stored. If it was not, the default
        // true is kept rather than reading a missing boolean.
        if (!TextUtils.isEmpty(config)) {
            indulgenceSwitch = ZeusCache.getInstance().getBoolean("indulgence_open_switch");
        }

        // 投递防沉迷配置校验
        postConfigCheck();

        // Called last, so the recorder runs after the play clock has been seeded.
        startPlayTimeTimer();
    }

    public static void startPlayTimeCheck() {
        startPlayingCheck();
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again (schedule throws
     * IllegalStateException), so both are nulled here and the start methods create fresh ones.
     */
    private static void cancelPlayingCheck() {
        if (playingTimer != null) {
            playingTimer.cancel();
            playingTimer = null;
        }

        if (playingTask != null) {
            playingTask.cancel();
            playingTask = null;
        }
    }

    private static void cancelPlayTimeTimer() {
        if (playTimeTimer != null) {
            playTimeTimer.cancel();
            playTimeTimer = null;
        }

        if (playTimeTask != null) {
            playTimeTask.cancel();
            playTimeTask = null;
        }
    }

    static int getAge() {
        return RealNameManager.getPlayerAge2();
    }

    /**
     * 获取实名认证用户年龄组
     *
     * @return 0-未认证, 1-成年，2-未成年
     */
    private static int getAgeGroup() {
        int ageGroup = 0; // 默认未认证

        if (isRealNameCertified()) {
            int age = getAge();
            ageGroup = (age >= 0 && age < 18) ? 2 : 1;
        }

        return ageGroup;
    }

    /**
     * 检查防沉迷游玩限制
     */
    static boolean isPlayAllowed() {
        boolean allow = true;
        boolean certified = true;
        int ageGroup = getAgeGroup();

        LogUtils.d(logTag, "[ageGroup] " + ageGroup);

        switch (ageGroup) {
            case 0: //未认证
                allow = false;
                certified = false;
                break;
            case 1: //成年
                return true;
            case 2: //未成年
                allow = false;
                break;
        }

        if (timeConfigs != null && timeConfigs.size() > 0) {
            long curTime = DateUtils.getCurrentTimeMillis();
            int dateOfYearMonthDay = DateUtils.getDateOfYearMonthDay(curTime);
            LogUtils.d(logTag, "[dateOfYearMonthDay] " + dateOfYearMonthDay);

            for (IndulgenceTimeConfig config : timeConfigs) {
                String type = config.getType();
                String days = config.getDays();
                String time = config.getTime();

                if ("dayrange".equals(type)) {
                    if (!TextUtils.isEmpty(days) && days.contains("-")) {
                        String[] dateTimes = days.split("-");
                        if (dateTimes.length >= 2) {
                            if (NumberUtils.isNumber(dateTimes[0]) && NumberUtils.isNumber(dateTimes[1])) {
                                // Plain integer comparison works because yyyyMMdd values sort the
                                // same way as the dates they encode. Both bounds are inclusive.
                                if (dateOfYearMonthDay >= Integer.parseInt(dateTimes[0]) && dateOfYearMonthDay <= Integer.parseInt(dateTimes[1])) {
                                    // 是否在某段时间

                                    if (TextUtils.isEmpty(time) || isWithinTimeRange(dateOfYearMonthDay, time, curTime)) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                } else if ("weekdays".equals(type)) {
                    int week = DateUtils.getWeek();

                    LogUtils.d(logTag, "[week] " + week);

                    // Matched by substring, so a days value of "5,6,7" accepts weeks 5, 6 and 7 as
                    // returned by DateUtils.getWeek.
                    if (!TextUtils.isEmpty(days) && days.contains(String.valueOf(week))) {
                        // 是否在某段时间
                        if (TextUtils.isEmpty(time) || isWithinTimeRange(dateOfYearMonthDay, time, curTime)) {
                            return true;
                        }
                    }
                }
            }
        }

        if (!allow) {
            // The certified flag is false only for group 0, which picks the not-certified wording
            // for the dialog.
            postTimeLimitCheck(certified);
        }

        return allow;
    }

    static boolean isRealNameCertified() {
        return RealNameManager.isRealNameCertified();
    }

    /**
     * Both tasks are posted through ZeusSDK.post. AgeUpdateTask also loads the time windows.
     */
    private static void postConfigCheck() {
        ZeusSDK.getInstance().post(new ConfigLoadTask());
        ZeusSDK.getInstance().post(new AgeUpdateTask());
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
                        String age = ageConfig.getString("age");
                        if (TextUtils.isEmpty(age) || !age.contains("-")) {
                            continue;
                        }

                        int everyTime = ageConfig.getInt("everyTime");
                        int everyMonth = ageConfig.getInt("everyMonth");

                        IndulgenceAgeConfig config = new IndulgenceAgeConfig();
                        config.setEveryTime(everyTime);
                        config.setEveryMonth(everyMonth);

                        // Example: "8-15" gives start 8 and end 15. A non-numeric side leaves that
                        // bound unset, and getPayAgeConfig then filters the range by its bound
                        // checks.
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
                    LogUtils.d(logTag, "[age config list] " + ageConfigList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * getInt and getBoolean throw when a key is missing. Because fields are assigned in order, a
     * config without "otherDay" still applies "holiday" but keeps the old otherDayLimit and
     * exitGame. Non-positive limits are ignored.
     */
    static void parseConfig(String json) {
        /*{"holiday":2589,"otherDay":2589,"exitGame":true,"time":"20-8"}*/
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject configJSON = new JSONObject(json);
                int holiday = configJSON.getInt("holiday");
                if (holiday > 0) {
                    holidayLimit = holiday;
                }
                int otherDay = configJSON.getInt("otherDay");
                if (otherDay > 0) {
                    otherDayLimit = otherDay;
                }
                // The "time" curfew of this config is not used: the play-time windows
                // (parseTimeConfig) decide when minors may play.
                exitGame = configJSON.getBoolean("exitGame");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前用户的年龄等级
     *
     * @return 0 为用户尚未实名，1 为成年用户或年龄未知，3、4、5 为其他用户年龄等级
     */
    static int getAgeLevel() {
        if (isRealNameCertified()) {
            int age = getAge();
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
     * 当前用户的支付限额配置：null 为不限制（与 checkPayLimit 同样未开启支付限制、成年或不在任何年龄段），
     * 未实名、8岁以下或无有效年龄时两个限额都为 0
     */
    private static IndulgenceAgeConfig getPayAgeConfig() {
        boolean payOpen = UserManager.getInstance().isSupportMethod("openIndulgence")
                && (ZeusStorageManager.getInstance().getBoolean("indulgence_pay_switch") || indulgenceSwitch && !ZeusSDK.getInstance().isYunbu());
        int ageLevel = getAgeLevel();
        if (!payOpen || ageLevel == 1) {
            return null;
        }
        int age = getAge();
        // Age zero falls here as well, so an unknown or zero age is treated as fully blocked
        // rather than matched against a range.
        if (ageLevel == 0 || ageLevel == 3 || age <= 0) {
            return new IndulgenceAgeConfig();
        }
        if (ageConfigList != null) {
            for (IndulgenceAgeConfig ageConfig : ageConfigList) {
                // Ranges with a negative start, a non-positive end or end before start are
                // skipped; bounds are inclusive and the first matching range wins.
                if (ageConfig.getStartAge() < 0 || ageConfig.getEndAge() <= 0 || ageConfig.getEndAge() < ageConfig.getStartAge()) {
                    continue;
                }
                if (age >= ageConfig.getStartAge() && age <= ageConfig.getEndAge()) {
                    return ageConfig;
                }
            }
        }
        return null;
    }

    /**
     * 单次支付限额（元）
     */
    public static float getMaxPayEveryTime() {
        IndulgenceAgeConfig config = getPayAgeConfig();
        // Float.MAX_VALUE stands for "no cap"; callers compare the payment amount against it.
        return config == null ? Float.MAX_VALUE : config.getEveryTime();
    }

    /**
     * 每月支付限额（元）
     */
    public static float getMaxPayAmountOfMonth() {
        IndulgenceAgeConfig config = getPayAgeConfig();
        return config == null ? Float.MAX_VALUE : config.getEveryMonth();
    }

    /**
     * 当月已支付金额（元），由 addPayAmount 记录
     */
    public static float getPayAmountOfMonth() {
        String dateOfYearMonth = DateUtils.getDateStringOfYearMonth(System.currentTimeMillis());
        String idCard = RealNameManager.getIdCard();
        if (TextUtils.isEmpty(idCard)) {
            idCard = "";
        }
        return ZeusCache.getInstance().getFloat("Indulgence_Pay_Amount_" + dateOfYearMonth + idCard);
    }

    /**
     * 当日最长游戏时长（分钟）：节假日（时间段配置中的日期范围）与非节假日不同，成年用户及未开启时间限制时不限制
     */
    public static long getMaxPlayTime() {
        // Long.MAX_VALUE stands for no limit.
        boolean timeOpen = UserManager.getInstance().isSupportMethod("openIndulgence")
                && (ZeusStorageManager.getInstance().getBoolean("indulgence_time_switch") || indulgenceSwitch && !ZeusSDK.getInstance().isYunbu());
        if (!timeOpen || getAgeLevel() == 1) {
            return Long.MAX_VALUE;
        }
        return isHoliday() ? holidayLimit : otherDayLimit;
    }

    /**
     * A day is a holiday when any "dayrange" window covers today, regardless of its hours.
     * getDays() is never null here because parseTimeConfig drops entries without days.
     */
    private static boolean isHoliday() {
        if (timeConfigs != null) {
            int date = DateUtils.getDateOfYearMonthDay(DateUtils.getCurrentTimeMillis());
            for (IndulgenceTimeConfig config : timeConfigs) {
                String[] days = config.getDays().split("-");
                if ("dayrange".equals(config.getType()) && days.length >= 2 && NumberUtils.isNumber(days[0]) && NumberUtils.isNumber(days[1])
                        && date >= Integer.parseInt(days[0]) && date <= Integer.parseInt(days[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示未成年支付限制弹窗
     */
    private static void showJuvenileDialog() {
        ZeusSDK.getInstance().runOnMainThread(new JuvenileDialogTask(), 1000);
    }

    /**
     * 显示未实名认证弹窗
     */
    private static void showNotCertifiedDialog() {
        ZeusSDK.getInstance().runOnMainThread(new NotCertifiedDialogTask(), 1000);
    }

    /**
     * 开始游玩检查
     */
    private static void startPlayingCheck() {
        // 取消历史定时任务
        cancelPlayingCheck();

        // 延迟8秒开始，每30秒检查一次是否在玩游戏
        if (playingTimer == null) {
            // cancelPlayingCheck has just nulled both fields, so this null check and the one below
            // always create fresh objects.
            playingTimer = new Timer();
        }

        if (playingTask == null) {
            playingTask = new PlayingCheckTask();
        }

        playingTimer.schedule(playingTask, 8 * 1000, 30000L);
    }

    /**
     * 开始游玩时长定时记录
     */
    private static void startPlayTimeTimer() {
        // 取消历史定时任务
        cancelPlayTimeTimer();

        if (playTimeTimer == null) {
            playTimeTimer = new Timer();
        }

        if (playTimeTask == null) {
            playTimeTask = new PlayTimeRecorder();
        }

        // Starts at once and repeats every 30 s. Each run adds the time elapsed since
        // lastPlayTimeMillis.
        playTimeTimer.schedule(playTimeTask, 0, 30000L);
    }

    static class RealNameCallback implements OnRealNameCertificationListener {

        /**
         * Filled from the dialog's force-exit flag by IndulgenceDialogListener.
         */
        private boolean minor;

        RealNameCallback(boolean minor) {
            this.minor = minor;
        }

        @Override
        public void onCertificationFailed(int status) {
            // Cleared on both outcomes so the next dialog can be shown.
            dialogShowing = false;
            LogUtils.d(logTag, "[onCertificationFailed] ");

            // Force-exit dialogs show the failure dialog after 500 ms. Others re-run the play
            // check through online verification.
            if (minor) {
                ZeusSDK.getInstance().runOnMainThread(new RealNameFailedDialogTask(this), 500);
            } else {
                postOnlineVerify();
            }
        }

        @Override
        public void onCertificationSuccess(int age) {
            dialogShowing = false;
            LogUtils.d(logTag, "[onCertificationSuccess] " + age);
            // Marks the user certified and saves a non-negative age before verifying, so
            // isPlayAllowed re-evaluates with the new age group.
            RealNameManager.saveRealNameCertified(true);

            if (age >= 0) {
                RealNameManager.setPlayerAge(age);
            }

            postOnlineVerify();
        }

    }

    public interface IndulgenceEndListener {
        void OnIndulgenceEnd();
    }

    public interface DialogInfo {

    }

}
