/*
 * Sends game, ad, pay, login, level and error events to Aliyun log stores as flat string maps.
 * Each map starts from the shared device and user fields of buildBaseInfo and goes out through
 * event(), which checks a stored log-store filter. Before privacy consent, launch, login, ad,
 * custom, privacy and error events are written to a local database instead; the other kinds are
 * sent regardless. init must run first: it loads parameters, sets the per-channel ad-log switch,
 * opens the database and starts a timer whose task replays cached rows under the instance lock
 * once consent is known.
 */
package com.zeus.analytics.plugin.aliyun;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.analytics.aliyun.core.AliyunAnalyticsSdk;
import com.zeus.analytics.aliyun.core.database.AliyunDatabaseManager;
import com.zeus.analytics.aliyun.core.database.model.AliyunEventCacheModel;
import com.zeus.analytics.aliyun.core.params.AliyunParamsManager;
import com.zeus.analytics.impl.ifc.AnalyticsChannel;
import com.zeus.analytics.impl.ifc.AnalyticsServiceAdapter;
import com.zeus.analytics.impl.ifc.AnalyticsServiceUtils;
import com.zeus.analytics.impl.ifc.LaunchType;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AnalyticsInfo;
import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;
import com.zeus.analytics.impl.ifc.entity.ErrorEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.DeviceUtils;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.StringUtils;
import com.zeus.log.api.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class AliyunAnalytics extends AnalyticsServiceAdapter implements PrivatePolicyCallback {

    private static final String TAG = AliyunAnalytics.class.getName();
    /**
     * Storage key whose value lists the log stores that event() may write to; when the stored
     * value is empty, every store is let through.
     */
    private static final String ALIYUN_LOG_STORE = "aliyun_log_store";
    private static final String LOG_STORE_USER_EVENT = "yunbu_user_event";
    private static final String LOG_STORE_EXCEPTION_EVENT = "yunbu_exception";
    private static final String LOG_STORE_PAY_EVENT = "yunbu_pay_event";
    private static final String LOG_STORE_AD_EVENT = "yunbu_ad_event";
    private static final String LOG_STORE_RECOMMEND_EVENT = "yunbu_recommend";
    /**
     * Timer period of 60 000 ms, so after the first run the cache flush repeats about once a
     * minute.
     */
    private static final long TIMER_PERIOD = 1000 * 60;

    /**
     * Created only by a successful init. While it is null, the event methods never cache and send
     * straight away, and the timer task skips its flush.
     */
    private AliyunDatabaseManager mDatabaseManager;
    /**
     * The timer and its task are always replaced together, because a cancelled Timer or TimerTask
     * cannot be scheduled again. The task compares itself with mUploadLogTimerTask to learn
     * whether it is still the current one.
     */
    private Timer mUploadLogTimer;
    private UploadLogTimerTask mUploadLogTimerTask;

    /**
     * Set only once init has found parameters; a call that finds null parameters leaves it false,
     * so a later init can retry the whole setup.
     */
    private boolean mInit;
    /**
     * Consent flag read by every caching branch and by the timer task: false routes cacheable
     * events into the database, true sends them and lets the timer flush the cache.
     */
    private boolean mIsAgreePrivacy;
    /**
     * Per-channel switch that gates ad events and all four level events; it stays false unless the
     * parameter list contains this channel's name.
     */
    private boolean mIsOpenAdLogUpload;
    /**
     * Context taken from the SDK in init and passed to the network and device lookups in
     * buildBaseInfo; it is null until init has run.
     */
    private Context mContext;

    @Override
    public AnalyticsChannel getAnalyticsChannel() {
        return AnalyticsChannel.ALIYUN;
    }

    @Override
    public void init() {
        DebugLogManager.log(LogType.ANALYTICS_PLAT, "阿里云统计", "正在初始化...");
        LogUtils.d(TAG, "[aliyun analytics service init] ");

        // The context is refreshed and the parameters reloaded on every call; only the block
        // guarded by mInit is limited to the first successful call.
        mContext = ZeusSDK.getInstance().getContext();

        //初始化阿里云统计参数
        AliyunParamsManager.initAnalyticsParams(mContext);

        //获取统计参数
        AnalyticsParams params = AliyunParamsManager.getAnalyticsParams();

        // A second init after a successful one skips all setup below, including the timer, so it
        // cannot start a second timer or reopen the database.
        if (!mInit) {
            if (params != null) {

                //渠道列表(广告日志上传)
                String currentChannel = ZeusSDK.getInstance().getChannelName();
                // The check is a plain substring test on the raw list text. With a list of
                // "alpha,beta", a channel named "beta" enables upload, and so would any name that
                // is a substring of the list, such as "bet".
                String adLogUploadChannelListStr = params.getString("aliyun_ad_log_upload_channel_list");
                if (!TextUtils.isEmpty(adLogUploadChannelListStr) && !TextUtils.isEmpty(currentChannel) && adLogUploadChannelListStr.contains(currentChannel)) {
                    mIsOpenAdLogUpload = true;
                }

                //初始化阿里云统计sdk
                AliyunAnalyticsSdk.init(mContext, params);

                //初始化阿里云数据库
                mDatabaseManager = new AliyunDatabaseManager();
                // The database must be ready before mInit is set, because the caching branches of
                // the event methods test mDatabaseManager, not mInit, to decide whether they can
                // cache.
                mDatabaseManager.init(mContext);
                // Consent given on an earlier run is kept by the privacy module; only a new agree
                // calls the hook.
                mIsAgreePrivacy = ZeusCache.getInstance().getBoolean("core_privacy_policy_is_agree");

                //启动定时器
                startUploadLogTimer();

                // Set only after the timer is running; the timer's first run comes 2 seconds later
                // and flushes nothing until consent is true.
                mInit = true;

                LogUtils.d(TAG, "[aliyun analytics service init finish] " + getAnalyticsChannel());

                DebugLogManager.log(LogType.ANALYTICS_PLAT, "阿里云统计", "初始化完成");
            } else {
                // Without parameters nothing is created, so mDatabaseManager stays null and every
                // event method takes its sending branch even before consent.
                LogUtils.w(TAG, "[aliyun analytics service init failed] params is null.");
            }
        }
    }

    @Override
    public void destroy() {
        // Stops the timer before closing the database, under the same lock as the upload task, so
        // a running task finishes first and a waiting one sees it is no longer current.
        synchronized (this) {
            cancelUploadLogTimer();
            // The null check covers a destroy call made when init never found parameters and so
            // never opened the database.
            if (mDatabaseManager != null) {
                mDatabaseManager.destroy();
            }
        }
    }

    /**
     * Cancelling first leaves both fields null, so a fresh Timer and task are always created.
     * Calling this twice, as init and onPrivacyPolicyAgree can, leaves one running timer rather
     * than two.
     */
    private void startUploadLogTimer() {
        cancelUploadLogTimer();
        if (mUploadLogTimer == null) {
            mUploadLogTimer = new Timer();
        }
        if (mUploadLogTimerTask == null) {
            mUploadLogTimerTask = new UploadLogTimerTask();
        }
        // First run after a 2 000 ms delay, then every TIMER_PERIOD (60 000 ms). Timer.schedule
        // uses fixed-delay execution, so each period is measured from when the previous run
        // actually started.
        mUploadLogTimer.schedule(mUploadLogTimerTask, 2 * 1000, TIMER_PERIOD);
    }

    /**
     * Timer.cancel stops future runs but lets a run already in progress finish. The fields are
     * cleared so that a task still waiting for the lock sees, through the identity check in run,
     * that it has been replaced.
     */
    private void cancelUploadLogTimer() {
        if (mUploadLogTimer != null) {
            mUploadLogTimer.cancel();
            mUploadLogTimer = null;
        }
        if (mUploadLogTimerTask != null) {
            mUploadLogTimerTask.cancel();
            mUploadLogTimerTask = null;
        }
    }

    /**
     * Flushes the cache filled while consent was missing: it reads every cached row, replays each
     * through the public method for its category, then deletes the rows it read.
     */
    private class UploadLogTimerTask extends TimerTask {

        @Override
        public void run() {
            synchronized (AliyunAnalytics.this) {
                // A task that was replaced or cancelled while waiting for the instance lock leaves
                // here, so an old task that lost the race with destroy does not touch the closed
                // database.
                if (mUploadLogTimerTask != this) {
                    return;
                }
                // Before consent this run does nothing, and the rows wait for a later run.
                if (mIsAgreePrivacy && mDatabaseManager != null) {
                    List<AliyunEventCacheModel> models = mDatabaseManager.queryEventCacheModelList();
                    if (models != null && models.size() > 0) {
                        // mIsAgreePrivacy is true here, so each replayed call takes its sending
                        // branch instead of writing the row back into the cache.
                        for (AliyunEventCacheModel model : models) {
                            String eventCategory = model.getEventCategory();
                            String eventName = model.getEventName();
                            String eventInfo = model.getEventInfo();
                            // Rows with an empty field, or with a category and name pair not
                            // matched below, are passed over. They are still in models, so they
                            // are deleted at the end with the rest.
                            if (!TextUtils.isEmpty(eventCategory) && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(eventInfo)) {
                                if ("play".equals(eventCategory)
                                        && "launch".equals(eventName)) {
                                    // Launch rows hold the launch count as decimal text. The
                                    // upgrade flag was never stored, so replayed launches always
                                    // send is_upgrade 0.
                                    launchEvent(false, Integer.parseInt(eventInfo));
                                } else if ("user".equals(eventCategory)
                                        && "login".equals(eventName)) {
                                    // Login, ad and error rows hold the fastjson text of the
                                    // original event and are read back into the same class before
                                    // being replayed.
                                    loginEvent(JSON.parseObject(eventInfo, LoginEvent.class));
                                } else if ("ad".equals(eventCategory)
                                        && "ad".equals(eventName)) {
                                    adEvent(JSON.parseObject(eventInfo, AdEvent.class));
                                } else if ("custom".equals(eventCategory)
                                        && "custom".equals(eventName)) {
                                    customEvent(eventInfo);
                                } else if ("privacy".equals(eventCategory)
                                        && "privacy".equals(eventName)) {
                                    privacyPolicyEvent(eventInfo);
                                } else if ("error".equals(eventCategory)
                                        && "error".equals(eventName)) {
                                    errorEvent(JSON.parseObject(eventInfo, ErrorEvent.class));
                                }
                            }
                        }

                        // Every row read at the start of this run is deleted once all of them have
                        // been handed to their methods. Deletion does not wait for any upload
                        // result.
                        mDatabaseManager.deleteEventCacheModelList(models);
                    }
                }
            }
        }
    }

    /**
     * Sends one log only if the stored filter is empty or contains the store name as a substring.
     * With a filter of "yunbu_user_event,yunbu_pay_event", a pay log passes and an ad log is
     * dropped with a warning.
     */
    private void event(Map<String, String> log, String logStore) {
        String aliyunLogStore = ZeusStorageManager.getInstance().getString(ALIYUN_LOG_STORE);
        if (TextUtils.isEmpty(aliyunLogStore) || aliyunLogStore.contains(logStore)) {
            AliyunAnalyticsSdk.event(log, logStore);
        } else {
            LogUtils.w(TAG, "[aliyun analytics failed,not found logStore] " + logStore);
        }
    }

    /**
     * List form of the same filter check, used for a group of logs sent to one store in a single
     * call.
     */
    private void event(List<Map<String, String>> logGroup, String logStore) {
        String aliyunLogStore = ZeusStorageManager.getInstance().getString(ALIYUN_LOG_STORE);
        if (TextUtils.isEmpty(aliyunLogStore) || aliyunLogStore.contains(logStore)) {
            AliyunAnalyticsSdk.event(logGroup, logStore);
        } else {
            LogUtils.w(TAG, "[aliyun analytics failed,not found logStore] " + logStore);
        }
    }

    @Override
    public void launchEvent(boolean isUpgrade, int launchTimes) {
        // Before consent the launch count is cached as text. The check also needs the database, so
        // calls made before a successful init skip caching and are sent at once.
        if (!mIsAgreePrivacy && mDatabaseManager != null) {
            AliyunEventCacheModel eventCacheModel = new AliyunEventCacheModel();
            eventCacheModel.setEventCategory("play");
            eventCacheModel.setEventName("launch");
            eventCacheModel.setEventInfo(String.valueOf(launchTimes));
            mDatabaseManager.insertEventCacheModel(eventCacheModel);
        } else {
            LogUtils.d(TAG, "[aliyun launchEvent] " + launchTimes);
            // The start source is always the desktop launch type, whatever the caller's context.
            Map<String, String> log = buildPlayEvent("launch", LaunchType.DESKTOP.getType(), isUpgrade, launchTimes);
            event(log, LOG_STORE_USER_EVENT);
        }
    }

    @Override
    public void loginEvent(LoginEvent event) {
        if (!mIsAgreePrivacy && mDatabaseManager != null) {
            AliyunEventCacheModel eventCacheModel = new AliyunEventCacheModel();
            eventCacheModel.setEventCategory("user");
            eventCacheModel.setEventName("login");
            // The whole LoginEvent is stored as fastjson text, so the timer task can rebuild it
            // and call this method again after consent.
            eventCacheModel.setEventInfo(JSON.toJSONString(event));
            mDatabaseManager.insertEventCacheModel(eventCacheModel);
        } else {
            LogUtils.d(TAG, "[aliyun loginEvent] " + event);

            if (event != null) {
                final String mapKey = event.getEvent();
                // event.getEvent() must not be null, since a switch on a null String throws
                // NullPointerException. Names outside the six cases are dropped without sending a
                // log.
                switch (mapKey) {
                    case "login":
                        // Each case passes its own name on unchanged, so the switch acts as a list
                        // of allowed login event names.
                        loginEvent("login", event);
                        break;
                    case "login_failed":
                        loginEvent("login_failed", event);
                        break;
                    case "login_success":
                        loginEvent("login_success", event);
                        break;
                    case "login_channel_failed":
                        loginEvent("login_channel_failed", event);
                        break;
                    case "login_channel_success":
                        loginEvent("login_channel_success", event);
                        break;
                    case "logout":
                        loginEvent("logout", event);
                        break;
                }
            }
        }
    }

    /**
     * Builds and sends the user log inside the runnable posted to the SDK. The public caller has
     * already checked that info is non-null, which the detail read below relies on.
     */
    private void loginEvent(final String event, final LoginEvent info) {
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> log = buildUserEvent(event);
                // Only the two failure names carry a detail field, and only when the detail is
                // non-empty.
                if (("login_failed".equals(event) || "login_channel_failed".equals(event))
                        && !TextUtils.isEmpty(info.getDetail())) {
                    log.put("detail", info.getDetail());
                }
                event(log, LOG_STORE_USER_EVENT);
            }
        });
    }

    @Override
    public void adEvent(final AdEvent event) {
        if (!mIsAgreePrivacy && mDatabaseManager != null) {
            AliyunEventCacheModel eventCacheModel = new AliyunEventCacheModel();
            eventCacheModel.setEventCategory("ad");
            eventCacheModel.setEventName("ad");
            // Cached before consent even when the event or its ad name is null; the null checks
            // apply only on the sending branch, which replay also goes through.
            eventCacheModel.setEventInfo(JSON.toJSONString(event));
            mDatabaseManager.insertEventCacheModel(eventCacheModel);
        } else {
            LogUtils.d(TAG, "[aliyun adEvent] " + event);
            if (event != null && event.getAdEvent() != null) {
                ZeusSDK.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The channel switch is read when the posted runnable runs, not when
                        // adEvent is called, so ad events never reach the store for a channel
                        // outside the list.
                        if (mIsOpenAdLogUpload) {
                            Map<String, String> log = buildAdEvent(event);
                            event(log, LOG_STORE_AD_EVENT);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void payEvent(final PayEvent event) {
        // Pay events have no consent cache and no database check; they are always posted, then
        // mapped and sent.
        LogUtils.d(TAG, "[aliyun payEvent] " + event);
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> log = null;
                if (event != null && event.getPayEvent() != null) {
                    String mapKey = event.getPayEvent();

                    // Internal pay step names map to log names; for example, zeus_call_pay becomes
                    // checkout_zeus and channel_pay_failed becomes pay_failed. An unlisted name
                    // leaves log null, so nothing is sent.
                    switch (mapKey) {
                        case "zeus_call_pay":
                            log = buildPayEvent("checkout_zeus", event);
                            break;
                        case "zeus_pay_failed":
                            log = buildPayEvent("checkout_zeus_failed", event);
                            break;
                        case "zeus_pay_order":
                            log = buildPayEvent("order_zeus", event);
                            break;
                        case "zeus_pay_order_failed":
                            log = buildPayEvent("order_zeus_failed", event);
                            break;
                        case "zeus_pay_order_success":
                            log = buildPayEvent("order_zeus_success", event);
                            break;
                        case "channel_call_pay":
                            log = buildPayEvent("checkout_channel", event);
                            break;
                        case "channel_pay_failed":
                            log = buildPayEvent("pay_failed", event);
                            break;
                        case "channel_pay_success":
                            log = buildPayEvent("channel_success", event);
                            break;
                        case "channel_pay_cancel":
                            log = buildPayEvent("pay_cancel", event);
                            break;
                        case "call_channel_pay":
                            log = buildPayEvent("call_channel_pay", event);
                            break;
                        case "channel_pay_return":
                            log = buildPayEvent("channel_pay_return", event);
                            break;
                        case "channel_pay_return_cancel":
                            log = buildPayEvent("channel_pay_return_cancel", event);
                            break;
                        case "channel_pay_return_owned":
                            log = buildPayEvent("channel_pay_return_owned", event);
                            break;
                        case "channel_pay_return_success":
                            log = buildPayEvent("channel_pay_return_success", event);
                            break;
                        case "channel_pay_check_sign_success":
                            log = buildPayEvent("channel_pay_check_sign_success", event);
                            break;
                        case "channel_pay_consume":
                            log = buildPayEvent("channel_pay_consume", event);
                            break;
                        case "channel_pay_consume_success":
                            log = buildPayEvent("channel_pay_consume_success", event);
                            break;
                        case "channel_pay_consume_failed":
                            log = buildPayEvent("channel_pay_consume_failed", event);
                            break;
                        case "channel_query_pay_success":
                            log = buildPayEvent("channel_query_pay_success", event);
                            break;
                        case "channel_query_pay_check_sign_success":
                            log = buildPayEvent("channel_query_pay_check_sign_success", event);
                            break;
                        case "channel_query_pay_consume_success":
                            log = buildPayEvent("channel_query_pay_consume_success", event);
                            break;
                        case "channel_query_pay_consume_failed":
                            log = buildPayEvent("channel_query_pay_consume_failed", event);
                            break;
                        case "zeus_pay_success":
                            log = buildPayEvent("zeus_success", event);
                            break;
                        case "cp_success":
                            log = buildPayEvent("cp_success", event);
                            break;
                        case "channel_query_success":
                            log = buildPayEvent("channel_query_success", event);
                            break;
                    }
                }

                if (log != null) {
                    event(log, LOG_STORE_PAY_EVENT);
                }
            }
        });
    }

    @Override
    public void gameCenterEvent(final String eventName, final Map<String, String> map) {
        // Unlike most events, this one is built and sent on the calling thread, with no post and
        // no consent cache.
        LogUtils.d(TAG, "[aliyun gameCenterEvent] " + eventName);
        if (!TextUtils.isEmpty(eventName)) {
            Map<String, String> log = buildGameCenterEvent(eventName, map);
            if (log != null) {
                event(log, LOG_STORE_RECOMMEND_EVENT);
            }
        }
    }

    @Override
    public void downloadEvent(final String eventName, final String appKey) {
        LogUtils.d(TAG, "[aliyun downloadEvent] " + eventName);
        // Both the event name and the target app key must be non-empty; otherwise the call only
        // writes a debug log.
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(appKey)) {
            ZeusSDK.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> log = buildDownloadEvent(eventName, appKey);
                    event(log, LOG_STORE_USER_EVENT);
                }
            });
        }
    }

    @Override
    public void privacyPolicyEvent(String eventName) {
        // Privacy events are cached before consent like the other cacheable kinds; after consent
        // they go out under the "sdk" category.
        if (!mIsAgreePrivacy && mDatabaseManager != null) {
            AliyunEventCacheModel eventCacheModel = new AliyunEventCacheModel();
            eventCacheModel.setEventCategory("privacy");
            eventCacheModel.setEventName("privacy");
            eventCacheModel.setEventInfo(eventName);
            mDatabaseManager.insertEventCacheModel(eventCacheModel);
        } else {
            LogUtils.d(TAG, "[aliyun privacyPolicyEvent] " + eventName);
            if (!TextUtils.isEmpty(eventName)) {
                ZeusSDK.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> log = buildSdkEvent(eventName);
                        event(log, LOG_STORE_USER_EVENT);
                    }
                });
            }
        }
    }

    @Override
    public void extraEvent(final String eventName, final String content, final String type, final String msg) {
        LogUtils.d(TAG, "[aliyun extraEvent] eventName=" + eventName + ",content=" + content + ",type=" + type + ",msg=" + msg);
        // Only eventName and content are checked. type and msg may be null and are put into the
        // map as they are.
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(content)) {
            ZeusSDK.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> log = buildExtraEvent(eventName, content, type, msg);
                    event(log, LOG_STORE_USER_EVENT);
                }
            });
        }
    }

    @Override
    public void customEvent(final String eventId) {
        // The event id is stored as the row's info text and becomes the event_name when the timer
        // task replays it.
        if (!mIsAgreePrivacy && mDatabaseManager != null) {
            AliyunEventCacheModel eventCacheModel = new AliyunEventCacheModel();
            eventCacheModel.setEventCategory("custom");
            eventCacheModel.setEventName("custom");
            eventCacheModel.setEventInfo(eventId);
            mDatabaseManager.insertEventCacheModel(eventCacheModel);
        } else {
            LogUtils.d(TAG, "[aliyun customEvent] " + eventId);
            if (!TextUtils.isEmpty(eventId)) {
                ZeusSDK.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> log = buildCustomEvent(eventId);
                        event(log, LOG_STORE_USER_EVENT);
                    }
                });
            }
        }
    }

    @Override
    public void onLevelStart(String levelId, String scene, int totalCount) {
        LogUtils.d(TAG, "[aliyun onLevelStart] " + levelId);
        if (!TextUtils.isEmpty(levelId)) {
            ZeusSDK.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Level logs share the ad-log channel switch; without it they are neither sent
                    // nor cached, and there is no consent check on this path.
                    if (mIsOpenAdLogUpload) {
                        // A level start has no duration, so level_duration is always 0 for this
                        // event.
                        Map<String, String> log = buildLevelEvent("level_start", levelId, 0);
                        event(log, LOG_STORE_USER_EVENT);
                    }
                }
            });
        }
    }

    @Override
    public void onLevelFailed(String levelId, String scene, int totalCount, final long duration) {
        LogUtils.d(TAG, "[aliyun onLevelFailed] " + levelId);
        if (!TextUtils.isEmpty(levelId)) {
            ZeusSDK.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mIsOpenAdLogUpload) {
                        Map<String, String> log = buildLevelEvent("level_failed", levelId, duration);
                        event(log, LOG_STORE_USER_EVENT);
                    }
                }
            });
        }
    }

    @Override
    public void onLevelGiveUp(String levelId, String scene, int totalCount, final long duration) {
        LogUtils.d(TAG, "[aliyun onLevelGiveUp] " + levelId);
        if (!TextUtils.isEmpty(levelId)) {
            ZeusSDK.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mIsOpenAdLogUpload) {
                        Map<String, String> log = buildLevelEvent("level_give_up", levelId, duration);
                        event(log, LOG_STORE_USER_EVENT);
                    }
                }
            });
        }
    }

    @Override
    public void onLevelFinish(String levelId, String scene, int totalCount, final long duration) {
        LogUtils.d(TAG, "[aliyun onLevelFinish] " + levelId);
        if (!TextUtils.isEmpty(levelId)) {
            ZeusSDK.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mIsOpenAdLogUpload) {
                        Map<String, String> log = buildLevelEvent("level_finish", levelId, duration);
                        event(log, LOG_STORE_USER_EVENT);
                    }
                }
            });
        }
    }

    @Override
    public void errorEvent(ErrorEvent event) {
        if (!mIsAgreePrivacy && mDatabaseManager != null) {
            AliyunEventCacheModel eventCacheModel = new AliyunEventCacheModel();
            eventCacheModel.setEventCategory("error");
            eventCacheModel.setEventName("error");
            // The null and empty-info checks below apply only after consent, so the cached text is
            // written whatever the event holds.
            eventCacheModel.setEventInfo(JSON.toJSONString(event));
            mDatabaseManager.insertEventCacheModel(eventCacheModel);
        } else {
            LogUtils.d(TAG, "[aliyun errorEvent] " + event);
            // A null event or an empty info field sends nothing.
            if (event == null || TextUtils.isEmpty(event.getInfo())) {
                return;
            }
            ZeusSDK.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    Map<String, String> log = buildErrorEvent("error_event", event);
                    event(log, LOG_STORE_EXCEPTION_EVENT);
                }

            });
        }
    }

    private Map<String, String> buildPlayEvent(String event, String launchType, boolean isUpgrade, int launchTimes) {
        AnalyticsInfo info = AnalyticsServiceUtils.getAnalyticsInfo();
        Map<String, String> log = buildBaseInfo(info);
        log.put("category", "play");
        log.put("event_name", event);
        // Only the "launch" event gets the count, the start source and the upgrade flag, with the
        // flag written as 1 or 0.
        if ("launch".equals(event)) {
            log.put("event_times", String.valueOf(launchTimes));
            log.put("start_from", launchType);
            log.put("is_upgrade", isUpgrade ? String.valueOf(1) : String.valueOf(0));
        }
        return log;
    }

    private Map<String, String> buildDownloadEvent(String event, String appKey) {
        AnalyticsInfo info = AnalyticsServiceUtils.getAnalyticsInfo();
        Map<String, String> log = buildBaseInfo(info);
        log.put("category", "download");
        log.put("event_name", event);
        // The app key of the downloaded target goes in event_target, separate from this app's own
        // app_key in the base fields.
        log.put("event_target", appKey);
        return log;
    }

    private Map<String, String> buildUserEvent(String event) {
        AnalyticsInfo info = AnalyticsServiceUtils.getAnalyticsInfo();
        Map<String, String> log = buildBaseInfo(info);
        log.put("category", "user");
        log.put("event_name", event);
        return log;
    }

    /**
     * Maps internal ad step names to the log's names, such as show_ad to ad_show and play_finish
     * to ad_success. Any name not in the table makes the method return null instead of a map.
     */
    private Map<String, String> buildAdEvent(AdEvent event) {
        AnalyticsInfo info = AnalyticsServiceUtils.getAnalyticsInfo();
        Map<String, String> log = buildBaseInfo(info);
        log.put("category", "ad");
        String eventKey = event.getAdEvent();
        String logEventKey = "unknown";
        //阿里云定义的广告事件名称
        switch (eventKey) {
            case "show_ad":
                logEventKey = "ad_show";
                break;
            case "click_ad":
                logEventKey = "ad_click";
                break;
            case "play_finish":
                logEventKey = "ad_success";
                break;
            case "sdk_req_ad":
                logEventKey = "ad_get";
                break;
            case "sdk_req_ad_success":
                logEventKey = "ad_get_success";
                break;
            case "sdk_req_ad_failed":
                logEventKey = "ad_get_failed";
                break;
            case "game_rv_btn_show":
                logEventKey = "game_ui_show";
                break;
            case "game_rv_btn_click":
                logEventKey = "game_ui_click";
                break;
            case "game_load_ad":
                logEventKey = "game_load_ad";
                break;
            case "game_load_ad_success":
                logEventKey = "game_load_ad_success";
                break;
            case "game_load_ad_failed":
                logEventKey = "game_load_ad_failed";
                break;
            case "call_show_ad":
                logEventKey = "game_call_show_ad";
                break;
        }
        if ("unknown".equals(logEventKey)) {
            log = null;
        } else {
            log.put("event_name", logEventKey);
            // ad_plat and ad_type are copied as they are and may be null, while the other optional
            // fields fall back to an empty string when null.
            log.put("ad_plat", event.getAdPlat());
            log.put("ad_type", event.getAdType());
            log.put("ad_pos_id", event.getAdPosId() == null ? "" : event.getAdPosId());
            log.put("ad_scene", event.getAdScene() == null ? "" : event.getAdScene());
            log.put("ad_source_plat", event.getAdSourcePlat() == null ? "" : event.getAdSourcePlat());
            log.put("ad_source_pos_id", event.getAdSourcePosId() == null ? "" : event.getAdSourcePosId());
            log.put("ad_msg", event.getMsg() == null ? "" : event.getMsg());
            log.put("ad_sdk_version", event.getAdSdkVersion() == null ? "" : event.getAdSdkVersion());
            // A non-empty message is written twice, once as ad_msg and once as detail.
            String detail = event.getMsg();
            if (!TextUtils.isEmpty(detail)) {
                log.put("detail", detail);
            }
        }
        return log;
    }

    /**
     * Copies only entries whose key and value are both non-empty. They are put after the fixed
     * fields, so a parameter named like a base field, for example category, replaces it.
     */
    private Map<String, String> buildAdEvent(String category, String eventName, Map<String, String> params) {
        AnalyticsInfo info = AnalyticsServiceUtils.getAnalyticsInfo();
        Map<String, String> log = buildBaseInfo(info);
        log.put("category", category);
        log.put("event_name", eventName);
        if (null != params && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    log.put(key, value);
                }
            }
        }
        return log;
    }

    /**
     * Builds one pay log from the step name chosen in payEvent; info is non-null because payEvent
     * checks it before any case runs.
     */
    private Map<String, String> buildPayEvent(String event, PayEvent info) {
        AnalyticsInfo analyticsInfo = AnalyticsServiceUtils.getAnalyticsInfo();
        Map<String, String> log = buildBaseInfo(analyticsInfo);
        log.put("category", "pay");
        log.put("event_name", event);
        //关联参数
        log.put("order_id", info.getZeusOrderId());
        // Both order ids are copied as given and may be null.
        log.put("channel_order_id", info.getChannelOrderId());
        //充值信息
        String productCategory = info.getProductCategory();
        // A product category that is empty or fails StringUtils.isNormalStr is logged as unknown.
        if (TextUtils.isEmpty(productCategory) || !StringUtils.isNormalStr(productCategory)) {
            productCategory = "unknown";
        }
        log.put("recharge_category", productCategory);
        log.put("recharge_point", info.getProductId());
        // The amount is the price times the buy count; for example, 6 and 2 give 12, written by
        // String.valueOf for whatever numeric type the product has.
        log.put("recharge_amount", String.valueOf(info.getPrice() * info.getBuyNum()));
        int rechargeTimes = analyticsInfo.getTotalRechargeCount();
        long userCreateTime = analyticsInfo.getUserCreateTime();
        //充值次数
        log.put("event_times", String.valueOf(rechargeTimes));
        //是否首日充值
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // The first-launch time replaces the user create time only when it is positive and
        // earlier, so the day compared is the earliest known start.
        long createTime = ZeusSDK.getInstance().getFirstLaunchedTime();
        if (createTime > 0 && createTime < userCreateTime) {
            userCreateTime = createTime;
        }
        // DateFormat.format accepts the long as a Number, and both dates use the default time
        // zone. recharge_first_day is 1 only when the two yyyyMMdd strings match; a zero create
        // time gives the epoch day, so the flag stays 0.
        String firstLauncherDate = format.format(userCreateTime);
        String currentDate = format.format(new Date());

        String payFirstDay = "0";
        if (currentDate.equals(firstLauncherDate)) {
            payFirstDay = "1";
        }
        log.put("recharge_first_day", payFirstDay);
        // Only the log name pay_failed, which comes from channel_pay_failed, carries the non-empty
        // detail.
        if ("pay_failed".equals(event) && !TextUtils.isEmpty(info.getDetail())) {
            log.put("detail", info.getDetail());
        }
        return log;
    }

    /**
     * Same copying rule as the parameterised buildAdEvent: only non-empty entries, and they may
     * overwrite the fixed fields.
     */
    private Map<String, String> buildGameCenterEvent(String eventName, Map<String, String> eventParams) {
        AnalyticsInfo info = AnalyticsServiceUtils.getAnalyticsInfo();
        Map<String, String> log = buildBaseInfo(info);
        log.put("category", "gamecenter");
        log.put("event_name", eventName);
        if (null != eventParams && eventParams.size() > 0) {
            for (Map.Entry<String, String> entry : eventParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    log.put(key, value);
                }
            }
        }
        return log;
    }

    private Map<String, String> buildCustomEvent(String eventName) {
        AnalyticsInfo info = AnalyticsServiceUtils.getAnalyticsInfo();
        Map<String, String> log = buildBaseInfo(info);
        log.put("category", "custom");
        log.put("event_name", eventName);
        return log;
    }

    private Map<String, String> buildSdkEvent(String eventName) {
        AnalyticsInfo info = AnalyticsServiceUtils.getAnalyticsInfo();
        Map<String, String> log = buildBaseInfo(info);
        log.put("category", "sdk");
        log.put("event_name", eventName);
        return log;
    }

    private Map<String, String> buildExtraEvent(String eventName, String content, String type, String msg) {
        AnalyticsInfo info = AnalyticsServiceUtils.getAnalyticsInfo();
        Map<String, String> log = buildBaseInfo(info);
        log.put("category", "sdk");
        log.put("event_name", eventName);
        // type and msg may be null; HashMap keeps null values, so these keys are still present in
        // the log.
        log.put("detail", content);
        log.put("type", type);
        log.put("msg", msg);
        return log;
    }

    private Map<String, String> buildLevelEvent(String eventName, String levelId, long duration) {
        AnalyticsInfo info = AnalyticsServiceUtils.getAnalyticsInfo();
        Map<String, String> log = buildBaseInfo(info);
        log.put("category", "game_level");
        log.put("event_name", eventName);
        log.put("level_id", levelId);
        // Duration arrives in milliseconds and is truncated to whole seconds by integer division:
        // 61 500 ms gives 61.
        log.put("level_duration", String.valueOf((duration / 1000)));
        return log;
    }

    private Map<String, String> buildErrorEvent(String eventName, ErrorEvent event) {
        AnalyticsInfo info = AnalyticsServiceUtils.getAnalyticsInfo();
        Map<String, String> log = buildBaseInfo(info);
        log.put("category", "error");
        log.put("event_name", eventName);
        // event is non-null and has non-empty info here, because errorEvent returns early
        // otherwise.
        log.put("error_type", event.getType());
        log.put("error_info", event.getInfo());
        return log;
    }

    /**
     * Builds the fields every log shares from the analytics info plus SDK and device lookups. A
     * fresh HashMap is returned each time, so callers may add or overwrite keys freely.
     */
    private Map<String, String> buildBaseInfo(AnalyticsInfo info) {
        String traceId = info.getTraceId();
        String userId = info.getUserId();
        String cpUserId = String.valueOf(ZeusSDK.getInstance().getAppUserId());
        String channelUserId = ZeusSDK.getInstance().getChannelUserId();
        int userLv = info.getUserLv();
        int vipLv = info.getUserVip();
        int age = info.getAge();
        int isRealName = info.getRealName();
        String userStage = info.getUserStage();
        String userMaxRound = info.getUserMaxRound();
        long userCreateTime = info.getUserCreateTime();
        String isNewUser = "0";
        int sameGroupDay = 0;//注册日期至今相差天数
        // Without a positive create time the user counts as not new, and same_group_day stays 0.
        if (userCreateTime > 0) {
            // Server-standard time is preferred; a value of 0 or less falls back to the device
            // clock.
            long currentTime = DateUtils.getStandardTime();
            if (currentTime <= 0) {
                currentTime = System.currentTimeMillis();
            }
            int dateNow = DateUtils.getDateOfYearMonthDay(currentTime);
            int createYear = DateUtils.getDateOfYearMonthDay(userCreateTime);
            // new_user is 1 when the create time and the current time give the same year-month-day
            // value from DateUtils.
            if (dateNow == createYear) {
                isNewUser = "1";
            }
            sameGroupDay = DateUtils.getSameGroupDay(userCreateTime, currentTime);
        }
        Map<String, String> log = new HashMap<>();
        log.put("trace_id", traceId);
        // The time is read again here, separately from the new-user check, with the same fallback
        // to the device clock.
        long time = DateUtils.getStandardTime();
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        // occur_time is in whole seconds: 12 345 ms gives 12.
        log.put("occur_time", String.valueOf(time / 1000));
        log.put("app_key", ZeusSDK.getInstance().getAppKey());
        String channel = ZeusSDK.getInstance().getChannelName();
        if (TextUtils.isEmpty(channel)) {
            channel = "unknown";
        }
        log.put("channel", channel);
        String channelTag = ZeusSDK.getInstance().getChannelNameTag();
        log.put("channel_tag", channelTag);
        log.put("version", ZeusSDK.getInstance().getAppVersionName());
        log.put("version_code", String.valueOf(ZeusSDK.getInstance().getAppVersionCode()));
        log.put("zeus_sdk_version", ZeusSDK.getInstance().getSdkVersionName());
        log.put("network_type", NetworkUtils.getNetworkType(mContext));
        log.put("operator", NetworkUtils.getOperatorType(mContext));
        String androidId = DeviceUtils.getAndroidId(mContext);
        if (TextUtils.isEmpty(androidId)) {
            // Without an Android ID, each call makes a new random UUID, so such logs do not share
            // a device_id across events. device_id and android_id always hold the same value.
            androidId = "unknown_" + UUID.randomUUID().toString();
        }
        log.put("device_id", androidId);
        log.put("android_id", androidId);
        log.put("oaid", DeviceUtils.getOaid());
        log.put("imei", DeviceUtils.getIMEI(mContext));
        String manufacture = DeviceUtils.getManufacture();
        if (TextUtils.isEmpty(manufacture)) {
            manufacture = "unknown";
        }
        log.put("manufacture", manufacture);
        String model = DeviceUtils.getModel();
        if (TextUtils.isEmpty(model)) {
            model = "unknown";
        }
        log.put("model", model);
        log.put("os", DeviceUtils.getOSVersion());
        log.put("user_id", userId);
        log.put("cp_user_id", cpUserId);
        log.put("channel_user_id", channelUserId);
        log.put("new_user", isNewUser);
        log.put("user_lv", String.valueOf(userLv));
        log.put("vip", String.valueOf(vipLv));
        // An empty stage or max round is sent as -1 so the key is always present.
        if (TextUtils.isEmpty(userStage)) {
            userStage = "-1";
        }
        log.put("unlock_level_segment", userStage);
        if (TextUtils.isEmpty(userMaxRound)) {
            userMaxRound = "-1";
        }
        log.put("stage_id", userMaxRound);
        log.put("pay_amount", String.valueOf(ZeusSDK.getInstance().getPayAmount()));
        log.put("user_source", String.valueOf(ZeusSDK.getInstance().getUserSource()));
        // user_source_id and abtesting_group are added only when non-empty, so logs may lack those
        // two keys.
        String userSourceId = ZeusCache.getInstance().getString("analytics_user_adid");
        if (!TextUtils.isEmpty(userSourceId)) {
            log.put("user_source_id", userSourceId);
        }
        log.put("same_group_day", String.valueOf(sameGroupDay));

        String abtestingGroup = ZeusStorageManager.getInstance().getABTestingTag();
        if (!TextUtils.isEmpty(abtestingGroup)) {
            log.put("abtesting_group", abtestingGroup);
        }

        log.put("age", String.valueOf(age));
        log.put("real_name", String.valueOf(isRealName));
        return log;
    }

    @Override
    public void onPrivacyPolicyAgree() {
        // Consent is set first so that the restarted timer's first run, 2 seconds later, flushes
        // the cache instead of waiting up to a full period. From now on, cacheable events are sent
        // directly.
        mIsAgreePrivacy = true;
        startUploadLogTimer();
    }
}
