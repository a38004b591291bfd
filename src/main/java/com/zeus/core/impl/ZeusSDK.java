/*
 * Serves as the single entry point the rest of the SDK uses for shared process state. `init()`
 * stores the application context and a start time. Most getters pass straight through to
 * SdkConfig, ZeusCache, LoginManager or UserStatus, and fall back to a default when a key is
 * missing. Helpers send work to the main looper or to TaskScheduler's background queue. Until
 * `init()` runs, the context-based getters return their defaults: user id 0, version code 0,
 * version name "".
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.common.executor.TaskScheduler;
import com.zeus.core.impl.internal.config.SdkConfig;
import com.zeus.core.impl.login.LoginManager;
import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.core.impl.permission.PermissionHelper;
import com.zeus.core.impl.usage.UserStatus;
import com.zeus.log.api.LogUtils;

/**
 * The SDK core: the application context, the main and background threads, and the game's
 * identity and switches as the settings (SdkConfig) and the caches hold them.
 */
public class ZeusSDK {
    private static final String TAG = "com.zeus.core.impl.ZeusSDK";
    private static final String KEY_FIRST_LAUNCHED_TIME = "core_first_launched_time";
    /**
     * Created when the class loads, so `getInstance()` never returns null, but the instance holds
     * no context until `init()` is called.
     */
    private static final ZeusSDK INSTANCE = new ZeusSDK();

    /**
     * Null before `init()`. `getUserId()`, `getApplication()` and `packageInfo()` all test for it
     * or catch the failure it causes.
     */
    private Context context;
    /**
     * The `elapsedRealtime()` reading taken in `init()`. It stays 0 before that, and
     * `getPlayDuration()` reads 0 as "not started".
     */
    private long initTime;

    private ZeusSDK() {
    }

    public static ZeusSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, so this static singleton never keeps an Activity
        // alive. Calling `init()` again replaces the context and resets `initTime`, which restarts
        // `getPlayDuration()`.
        this.context = context.getApplicationContext();
        initTime = SystemClock.elapsedRealtime();
        LogUtils.d(TAG, "[init] " + getChannelName() + " " + getSdkVersionName());
    }

    /**
     * The SDK is shutting down; its context stays for the last flushes before the process ends.
     */
    public void destroy() {
        LogUtils.d(TAG, "[destroy] ");
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        // Null before `init()`, or when the application context is not an Application.
        return context instanceof Application ? (Application) context : null;
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns. From any other
        // thread it is queued, and the caller goes on without waiting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        // Always posted, even from the main thread. A delay of 0 still runs it only after the
        // current message finishes.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Runs the task on the SDK's background thread (TaskScheduler), in order.
     */
    public void post(Runnable runnable) {
        TaskScheduler.getInstance().post(runnable, 0);
    }

    public void post(Runnable runnable, long delayMillis) {
        TaskScheduler.getInstance().post(runnable, delayMillis);
    }

    public String getAppKey() {
        return SdkConfig.getAppKey();
    }

    public long getAppUserId() {
        // The same value as `getUserId()`: the id LoginManager has stored, or 0 before `init()`.
        return getUserId();
    }

    public int getAppVersionCode() {
        PackageInfo info = packageInfo();
        // Returns 0 whenever `packageInfo()` fails, which includes before `init()`.
        return info != null ? info.versionCode : 0;
    }

    public String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionName : "";
    }

    private PackageInfo packageInfo() {
        try {
            // Flags 0 asks for the basic package info only. A null context before `init()` throws
            // here, and the catch below turns that into null, like a package-not-found error.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getChannelId() {
        return SdkConfig.getChannelId();
    }

    public String getChannelName() {
        return SdkConfig.getChannelName();
    }

    public String getChannelNameTag() {
        // When "channelTag" is not set, the channel name is returned instead.
        return SdkConfig.getString("channelTag", getChannelName());
    }

    /**
     * The analytics channel name (a sub-channel such as a store), or the channel name.
     */
    public String getAnalyticsChannelName() {
        return SdkConfig.getString("analyticsChannelName", getChannelName());
    }

    /**
     * The channel's account id for this game, or "".
     */
    public String getAcid() {
        return SdkConfig.getString("acid", "");
    }

    public String getChannelUserId() {
        LoginInfo info = LoginManager.getLastLoginInfo();
        // Returns "" when nobody has logged in yet, or when the last login has no account.
        return info != null && info.getAccount() != null ? info.getAccount().getChannelUserId() : "";
    }

    public long getUserId() {
        // Returns 0 before `init()`, because LoginManager needs a context to read the stored id.
        return context != null ? LoginManager.getStoredUserId(context) : 0;
    }

    public String getSdkVersionName() {
        return "v4.0.4";
    }

    public String getGameName() {
        return SdkConfig.getString("gameName", "");
    }

    public String getGamePublisher() {
        return SdkConfig.getString("publisher", "");
    }

    public String getCompanyName() {
        return SdkConfig.getString("companyName", "");
    }

    public String getNotifyUrl() {
        return SdkConfig.getString("notifyUrl", "");
    }

    public String getPayPlatform() {
        // When "payPlatform" is not set, the channel name is returned instead.
        return SdkConfig.getString("payPlatform", getChannelName());
    }

    public String getPrivacyPolicyUrl() {
        return SdkConfig.getString("privacyPolicyUrl", "");
    }

    public String getUserProtocolUrl() {
        return SdkConfig.getString("userProtocolUrl", "");
    }

    public String getChildPrivacyPolicyUrl() {
        return SdkConfig.getString("childPrivacyPolicyUrl", "");
    }

    public String getChildUserProtocolUrl() {
        return SdkConfig.getString("childUserProtocolUrl", "");
    }

    /**
     * The most the player has paid in one order, in fen.
     */
    public int getPayAmount() {
        return UserStatus.getPayAmount();
    }

    /**
     * Time played since the SDK started, in ms.
     */
    public long getPlayDuration() {
        // `elapsedRealtime()` keeps counting through deep sleep and background time, so this is
        // time since `init()`, not foreground time. Example: `init()` at 5000 ms and now 65000 ms
        // gives 60000.
        return initTime > 0 ? SystemClock.elapsedRealtime() - initTime : 0;
    }

    public int getPlayerAge() {
        // Returns 0 when no age is stored, or when the cache cannot be opened.
        return ZeusCache.getInstance().getInt("core_player_age");
    }

    public long getFirstLaunchedTime() {
        // Milliseconds since the epoch, or 0 when nothing has been saved.
        return ZeusCache.getInstance().getLong(KEY_FIRST_LAUNCHED_TIME);
    }

    public void saveFirstLaunchedTime() {
        // The first successful save wins, and later calls leave that time alone. Before `init()`
        // the cache reads 0 and drops the save, so this only records something after `init()`.
        if (getFirstLaunchedTime() <= 0) {
            // Uses wall-clock time rather than `elapsedRealtime`, so the value still means the
            // same thing after a reboot.
            ZeusCache.getInstance().saveLong(KEY_FIRST_LAUNCHED_TIME, System.currentTimeMillis());
        }
    }

    public int getUserSource() {
        return UserStatus.getUserSource();
    }

    /**
     * Package mode: a build not yet packaged for a channel; server calls are skipped.
     */
    public boolean isNeedPackage() {
        // False when the settings lack "needPackage".
        return SdkConfig.getBoolean("needPackage", false);
    }

    public boolean isOfflineGame() {
        return SdkConfig.isOfflineGame(context);
    }

    public boolean isTestEnv() {
        return SdkConfig.getBoolean("testEnv", false);
    }

    public boolean isYunbu() {
        return SdkConfig.getBoolean("yunbu", false);
    }

    public boolean accountLogin() {
        return SdkConfig.getBoolean("accountLogin", false);
    }

    public boolean isAddAd() {
        return SdkConfig.getBoolean("addAd", false);
    }

    public boolean isAddHermesAd() {
        return SdkConfig.getBoolean("addHermesAd", false);
    }

    public boolean isRealNameCertification() {
        // False until something stores true under this key.
        return ZeusCache.getInstance().getBoolean("core_real_name_certification");
    }

    /**
     * The key material is not part of this build: nothing is decoded and callers take their
     * not-found paths.
     */
    public String decryption(String data, KeyType keyType) {
        return null;
    }

    public void requestPermission(Activity activity) {
        // A null activity is ignored, and no permission is requested.
        if (activity != null) {
            PermissionHelper.requestMissingPermissions(activity);
        }
    }

    public void removePermission(String permission) {
        PermissionHelper.excludePermission(permission);
    }
}
