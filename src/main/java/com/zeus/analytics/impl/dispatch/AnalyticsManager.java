/*
 * Collects analytics calls from the app, checks their arguments and hands each valid one to
 * ZeusSDK.post as a Runnable task that holds a reference back to this singleton. Tasks such as
 * PayEventTask and LaunchEventTask reach into the package-private services list and store to
 * update local records and fan events out to every registered analytics backend. init must run
 * first: it creates the store, loads default parameters, gathers the IAnalyticsService instances
 * registered under "analytics_service", initializes them and posts the launch task. Before init
 * the store and trace provider are null, so the record methods do nothing and getAnalyticsInfo
 * returns only an empty trace id. Stored state is one user record holding lifetime totals plus one
 * daily record per date string, which getAnalyticsInfo reads back.
 */
package com.zeus.analytics.impl.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.api.entity.PropsInfo;
import com.zeus.analytics.impl.dispatch.storage.entity.DailyRecord;
import com.zeus.analytics.impl.dispatch.storage.entity.UserRecord;
import com.zeus.analytics.impl.dispatch.storage.AnalyticsStore;
import com.zeus.analytics.impl.dispatch.trace.DefaultTraceProvider;
import com.zeus.analytics.impl.dispatch.trace.TraceProvider;
import com.zeus.analytics.impl.core.utils.AnalyticsParamsUtils;
import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AnalyticsInfo;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.service.ServiceManager;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.StringUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.impl.certification.RealNameManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsManager {

    /**
     * Log tag passed to every LogUtils call in this class.
     */
    static final String TAG = "com.zeus.analytics.impl.a.y";

    /**
     * Becomes true only at the end of the first init; later init calls just log a warning and keep
     * the existing store and services.
     */
    private boolean initialized;
    private Context context;
    private static final Object LOCK = new Object();
    private static volatile AnalyticsManager instance;

    /**
     * Written by LaunchEventTask, which resets it to false at the start of each run and sets it
     * when the stored version code is lower than the current one.
     */
    boolean versionUpgraded;

    /**
     * Filled by init with the services that implement IAnalyticsService; tasks iterate it to
     * forward each event to every backend.
     */
    List<IAnalyticsService> services = new ArrayList<>();

    /**
     * Null until init, so every record method and getAnalyticsInfo checks it before touching
     * storage.
     */
    AnalyticsStore store;
    private TraceProvider traceProvider;

    private AnalyticsManager() {
    }

    /**
     * Called by LaunchEventTask once it has computed the count; for example, the third launch
     * after an upgrade posts (true, 3).
     */
    void postLaunchEvent(boolean versionUpgraded, int launchCount) {
        LogUtils.d(TAG, "[launch event] " + versionUpgraded);
        ZeusSDK.getInstance().post(new PostLaunchEventTask(this, versionUpgraded,launchCount));
    }

    /**
     * Called by PayEventTask for "channel_pay_success" events. The lifetime count goes up by one,
     * but lifetime money is set to the SDK's current pay amount, not summed with price. The daily
     * record sums price instead: count 2 and money 600 plus a price of 300 becomes 3 and 900.
     */
    void recordPay(int price) {
        if (store != null) {
            UserRecord userRecord = store.queryUserRecord();
            // With no user record yet, a new one starts at a recharge count of 1.
            if (userRecord == null) {
                userRecord = new UserRecord();
                int totalRechargeCount = 1;
                userRecord.setTotalRechargeCount(totalRechargeCount);
                userRecord.setTotalRechargeMoney(ZeusSDK.getInstance().getPayAmount());
                store.insertUserRecord(userRecord);
            }else {
                int totalRechargeCount = userRecord.getTotalRechargeCount() + 1;
                userRecord.setTotalRechargeCount(totalRechargeCount);
                userRecord.setTotalRechargeMoney(ZeusSDK.getInstance().getPayAmount());
                store.updateUserRecord(userRecord);
            }
            // A standard time of zero or less falls back to the device clock, so the daily key can
            // still be built.
            long standardTime = DateUtils.getStandardTime();
            if (standardTime <= 0) {
                standardTime = System.currentTimeMillis();
            }
            String dateString = DateUtils.getDateStringOfYearMonthDay(standardTime);
            // An empty date string skips the daily update, while the user record above has already
            // been written.
            if(!TextUtils.isEmpty(dateString)) {
                DailyRecord dailyRecord = store.queryDailyRecord(dateString);
                if (dailyRecord == null) {
                    dailyRecord = new DailyRecord();
                    dailyRecord.setDate(dateString);
                    dailyRecord.setRechargeCount(1);
                    dailyRecord.setRechargeMoney(price);
                    store.insertDailyRecord(dailyRecord);
                } else {
                    int totalRechargeCount = dailyRecord.getRechargeCount();
                    int totalRechargePrice = dailyRecord.getRechargeMoney();
                    dailyRecord.setRechargeCount(totalRechargeCount + 1);
                    dailyRecord.setRechargeMoney(totalRechargePrice + price);
                    store.updateDailyRecord(dailyRecord);
                }
            }
        }
    }

    /**
     * Double-checked creation under LOCK; the instance field is volatile.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called only from the first init, before initialized is set.
     */
    private void postLaunchTask() {
        ZeusSDK.getInstance().post(new LaunchEventTask(this));
    }

    /**
     * Increments the total and today's rewarded ad show counts.
     */
    final void recordRewardAdShown() {
        if (store != null) {
            UserRecord userRecord = store.queryUserRecord();
            // The first rewarded ad shown creates the user record with a count of 1; later shows
            // add one to the stored value.
            if (userRecord == null) {
                userRecord = new UserRecord();
                int totalShowRewardAdCount = 1;
                userRecord.setTotalShowRewardAdCount(totalShowRewardAdCount);
                store.insertUserRecord(userRecord);
            } else {
                int totalShowRewardAdCount = userRecord.getTotalShowRewardAdCount() + 1;
                userRecord.setTotalShowRewardAdCount(totalShowRewardAdCount);
                store.updateUserRecord(userRecord);
            }
            long standardTime = DateUtils.getStandardTime();
            if (standardTime <= 0) {
                standardTime = System.currentTimeMillis();
            }
            String dateString = DateUtils.getDateStringOfYearMonthDay(standardTime);
            // The daily bucket uses the same date key as recordPay, so today's pay and ad counts
            // land in one DailyRecord.
            if(!TextUtils.isEmpty(dateString)) {
                DailyRecord dailyRecord = store.queryDailyRecord(dateString);
                if (dailyRecord == null) {
                    dailyRecord = new DailyRecord();
                    dailyRecord.setDate(dateString);
                    dailyRecord.setShowRewardAdCount(1);
                    store.insertDailyRecord(dailyRecord);
                } else {
                    int totalShowRewardAdCount = dailyRecord.getShowRewardAdCount();
                    dailyRecord.setShowRewardAdCount(totalShowRewardAdCount + 1);
                    store.updateDailyRecord(dailyRecord);
                }
            }
        }
    }

    /**
     * Stores the user id if it differs from the stored one.
     */
    final void updateUserId(String userId) {
        // A null or empty id is ignored, so this method cannot clear a stored id.
        if (!TextUtils.isEmpty(userId)) {
            if (store != null) {
                UserRecord userRecord = store.queryUserRecord();
                if (userRecord == null) {
                    userRecord = new UserRecord();
                    userRecord.setUserId(userId);
                    store.insertUserRecord(userRecord);
                } else {
                    String oldUserId = userRecord.getUserId();
                    // Also true when the stored id is null; the store is written only when the id
                    // actually changes.
                    if (!userId.equals(oldUserId)) {
                        userRecord.setUserId(userId);
                        store.updateUserRecord(userRecord);
                    }
                }
            }
        }
    }

    /**
     * A count of zero or less is dropped before posting.
     */
    public void postCount(int count) {
        if (count > 0) {
            ZeusSDK.getInstance().post(new PostCountTask(this, count));
        }
    }

    public void init(Context context) {
        LogUtils.d(TAG, "[zeus analytics init] ");
        // The context is replaced on every call, even when init has already run.
        this.context = context;
        if (!initialized) {
            traceProvider = new DefaultTraceProvider();
            store = new AnalyticsStore();
            store.init(context);
            // Loads the default analytics parameters named by this resource key before any service
            // is initialized.
            AnalyticsParamsUtils.loadParams(context, "zeus_analytics_default_params");
            // Clearing first stops the list from holding stale entries if this block is ever
            // entered again.
            services.clear();
            List<IService> iServices = ServiceManager.getInstance().getServiceList("analytics_service");
            LogUtils.d(TAG, "[zeus analytics service init] " + iServices);
            if (iServices != null && iServices.size() > 0) {
                for (IService iService : iServices) {
                    // Services registered under the key that do not implement IAnalyticsService
                    // are skipped.
                    if (iService instanceof IAnalyticsService) {
                        services.add((IAnalyticsService) iService);
                    }
                }
            }
            // Services are initialized in registration order before the launch task is posted.
            for (IAnalyticsService service : services) {
                LogUtils.d(TAG, "[zeus analytics service init] " + service.getAnalyticsChannel());
                service.init();
            }
            postLaunchTask();
            initialized = true;
            LogUtils.d(TAG, "[zeus analytics init finish] ");
        } else {
            LogUtils.w(TAG, "[zeus analytics init failed] already init.");
        }
    }

    /**
     * Rejects a null event, an empty ad type or a null ad event, and logs the rejected value.
     */
    public void trackAdEvent(AdEvent event) {
        if (event == null || TextUtils.isEmpty(event.getAdType()) || event.getAdEvent() == null) {
            LogUtils.e(TAG, "[invalid ad event] " + event);
            return;
        }
        ZeusSDK.getInstance().post(new AdEventTask(this, event));
    }

    public void trackError(ErrorEvent event) {
        // A null error event is dropped without logging, unlike the other track methods.
        if (event == null) {
            return;
        }

        ZeusSDK.getInstance().post(new ErrorEventTask(this, event));
    }

    /**
     * Only null is rejected, so the logged text always shows null; event fields are not checked
     * here.
     */
    public void trackLogin(LoginEvent event) {
        if (event == null) {
            LogUtils.e(TAG, "[invalid login event] " + event);
            return;
        }
        ZeusSDK.getInstance().post(new LoginEventTask(this, event));
    }

    /**
     * Same null-only check as trackLogin.
     */
    public void trackPay(PayEvent event) {
        if (event == null) {
            LogUtils.e(TAG, "[invalid pay event] " + event);
            return;
        }
        ZeusSDK.getInstance().post(new PayEventTask(this, event));
    }


    public void trackCustomEvent(String eventId) {
        // The id must be non-empty and pass StringUtils.isNormalStr; both checks run before any
        // task is created.
        if (TextUtils.isEmpty(eventId) || !StringUtils.isNormalStr(eventId)) {
            LogUtils.e(TAG, "[invalid custom event] " + eventId);
            return;
        }
        ZeusSDK.getInstance().post(new CustomEventTask(this, eventId));
    }

    public void trackLevelStart(String levelId, String levelName) {
        // Only levelId is checked, so levelName may be null or empty when posted.
        if (TextUtils.isEmpty(levelId)) {
            LogUtils.e(TAG, "[invalid level start event] " + levelId);
            return;
        }
        ZeusSDK.getInstance().post(new LevelStartTask(this, levelId, levelName));
    }

    /**
     * No argument is validated; nulls are passed to the task unchanged.
     */
    public void trackSourceEvent(String userId, String eventId, String playId, String source) {
        ZeusSDK.getInstance().post(new SourceEventTask(this, userId, eventId, playId, source));
    }

    public void trackPropsConsume(String eventId, String propsName, List<PropsInfo> propsInfos) {
        // A null or empty list is rejected; eventId and propsName are not checked.
        if (propsInfos == null || propsInfos.size() <= 0) {
            LogUtils.e(TAG, "[invalid props consume event] " + propsInfos);
            return;
        }
        ZeusSDK.getInstance().post(new PropsConsumeTask(this, eventId, propsName, propsInfos));
    }

    public void trackCustomEventWithParams(String eventId, Map<String, String> params) {
        // Same id check as trackCustomEvent; params are not checked and may be null.
        if (TextUtils.isEmpty(eventId) || !StringUtils.isNormalStr(eventId)) {
            LogUtils.e(TAG, "[invalid custom event] " + eventId);
            return;
        }
        ZeusSDK.getInstance().post(new CustomEventWithParamsTask(this, eventId, params));
    }

    public void trackCustomEventWithParamsAndFlag(String eventId, Map<String, String> params, int flag) {
        // Same id check as trackCustomEvent; flag is passed through unchecked.
        if (TextUtils.isEmpty(eventId) || !StringUtils.isNormalStr(eventId)) {
            LogUtils.e(TAG, "[invalid custom event] " + eventId);
            return;
        }
        ZeusSDK.getInstance().post(new CustomEventWithParamsAndFlagTask(this, eventId, params, flag));
    }

    /**
     * Closes the store only if init has created one.
     */
    public void flush() {
        if (store != null) {
            store.close();
        }
    }

    /**
     * No argument is validated before posting.
     */
    public void trackSimpleEvent(String eventId) {
        ZeusSDK.getInstance().post(new SimpleEventTask(this, eventId));
    }

    public void trackPropsGet(String eventId, String propsName, List<PropsInfo> propsInfos) {
        // Same list check as trackPropsConsume.
        if (propsInfos == null || propsInfos.size() <= 0) {
            LogUtils.e(TAG, "[invalid props get event] " + propsInfos);
            return;
        }
        ZeusSDK.getInstance().post(new PropsGetTask(this, eventId, propsName, propsInfos));
    }

    public void trackEventWithValues(String eventId, Map<String, Object> params) {
        // Same id check as trackCustomEvent; the values map is passed through unchecked.
        if (TextUtils.isEmpty(eventId) || !StringUtils.isNormalStr(eventId)) {
            LogUtils.e(TAG, "[invalid custom event] " + eventId);
            return;
        }
        ZeusSDK.getInstance().post(new EventWithValuesTask(this, eventId, params));
    }



    /**
     * Builds the snapshot directly on the calling thread instead of posting a task, so it shows
     * whatever the record tasks have stored so far. Fields with no matching record keep the
     * AnalyticsInfo defaults.
     */
    public AnalyticsInfo getAnalyticsInfo() {
        AnalyticsInfo info = new AnalyticsInfo();
        info.setTraceId(traceProvider != null ? traceProvider.getTraceId() : "");
        if (store != null) {
            UserRecord r = store.queryUserRecord();
            if (r != null) {
                String userId = r.getUserId();
                long userCreateTime = r.getCreateTime();
                String userSource = r.getUserSource();
                String userTag = r.getUserTag();
                int userLevel = r.getUserLevel();
                String userStage = r.getUserStage();
                String userMaxRound = r.getUserMaxRound();
                int userVip = r.getUserVip();
                int totalRechargeCount = r.getTotalRechargeCount();
                int totalRechargeMoney = r.getTotalRechargeMoney();
                int totalLaunchCount = r.getTotalLaunchCount();
                int totalShowRewardAdCount = r.getTotalShowRewardAdCount();

                info.setUserId(userId);
                info.setUserCreateTime(userCreateTime);
                info.setUserSource(userSource);
                info.setUserTag(userTag);
                info.setUserLv(userLevel);
                info.setUserStage(userStage);
                info.setUserMaxRound(userMaxRound);
                info.setUserVip(userVip);
                info.setTotalRechargeCount(totalRechargeCount);
                info.setTotalRechargeMoney(totalRechargeMoney);
                info.setTotalLaunchCount(totalLaunchCount);
                info.setTotalShowRewardAdCount(totalShowRewardAdCount);
                // Age stays -1 unless real-name certification is done; then it is getPlayerAge2.
                int age = -1;
                if(RealNameManager.isRealNameCertified()){
                    age = RealNameManager.getPlayerAge2();
                }
                info.setAge(age);
                int realName = -1;
                if(RealNameManager.isRealNameCertified()){
                    // realName is -1 when not certified, 0 for an age under 18 and 1 otherwise;
                    // for example, age 17 gives 0 and age 18 gives 1.
                    realName = RealNameManager.getPlayerAge2()<18?0:1;
                }
                info.setRealName(realName);
            }
        }
        // Today's figures use the same date key as the record methods, with the same fallback to
        // the device clock.
        if (store != null) {
            long standardTime = DateUtils.getStandardTime();
            if (standardTime <= 0) {
                standardTime = System.currentTimeMillis();
            }
            String dateString = DateUtils.getDateStringOfYearMonthDay(standardTime);
            // Unlike the record methods, this lookup runs without checking the date string for
            // emptiness.
            DailyRecord dailyRecord = store.queryDailyRecord(dateString);
            if (dailyRecord != null) {
                int todayRechargeCount = dailyRecord.getRechargeCount();
                int todayRechargeMoney = dailyRecord.getRechargeMoney();
                int todayShowRewardAdCount = dailyRecord.getShowRewardAdCount();
                info.setTodayRechargeCount(todayRechargeCount);
                info.setTodayRechargeMoney(todayRechargeMoney);
                info.setTodayShowRewardAdCount(todayShowRewardAdCount);
            }
        }
        return info;
    }

    public void trackLevelFailed(String levelId) {
        // An empty level id is rejected and logged; the same rule applies to finish and give-up.
        if (TextUtils.isEmpty(levelId)) {
            LogUtils.e(TAG, "[invalid level failed event] " + levelId);
            return;
        }
        ZeusSDK.getInstance().post(new LevelFailedTask(this, levelId));
    }

    public void trackEventWithMap(String key, Map<String, String> eventMap) {
        ZeusSDK.getInstance().post(new EventWithMapTask(this, key, eventMap));
    }

    public void trackLevelFinish(String levelId) {
        // Same empty-id rule as trackLevelFailed.
        if (TextUtils.isEmpty(levelId)) {
            LogUtils.e(TAG, "[invalid level finish event] " + levelId);
            return;
        }
        ZeusSDK.getInstance().post(new LevelFinishTask(this, levelId));
    }

    public void trackLevelGiveUp(String levelId) {
        // Same empty-id rule as trackLevelFailed.
        if (TextUtils.isEmpty(levelId)) {
            LogUtils.e(TAG, "[invalid level give up event] " + levelId);
            return;
        }
        ZeusSDK.getInstance().post(new LevelGiveUpTask(this, levelId));
    }

    public void trackRewardAd(String name) {
        // An empty name is dropped without logging.
        if (!TextUtils.isEmpty(name)) {
            ZeusSDK.getInstance().post(new RewardAdTask(this, name));
        }
    }

    public void trackRound(String name) {
        // An empty name is dropped without logging, as in trackRewardAd.
        if (!TextUtils.isEmpty(name)) {
            ZeusSDK.getInstance().post(new RoundTask(this, name));
        }
    }

    /**
     * No argument is validated before posting.
     */
    public void trackNamedEvent(String eventName) {
        ZeusSDK.getInstance().post(new NamedEventTask(this, eventName));
    }

    /**
     * The log text is posted unchecked.
     */
    public void trackLogs(String log) {
        ZeusSDK.getInstance().post(new LogsTask(this, log));
    }
}
