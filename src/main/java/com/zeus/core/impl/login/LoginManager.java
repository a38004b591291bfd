/*
 * Drives the SDK's login flow and holds the session state in static fields. login() picks one of
 * three routes: device auto login for offline games without channel login, a refresh of a stored
 * third-party token, or a fresh phone or channel login. The listener and callback classes in this
 * package report back into onLoginSuccess or onLoginFailure. Those two methods clear
 * loginInProgress, update the session fields, notify the pending caller callback once and track
 * analytics events. onLoginSuccess also saves the result and starts post-login work such as
 * real-name certification.
 */
package com.zeus.core.impl.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusEventManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.device.DeviceInfoReporter;
import com.zeus.core.impl.location.CityLocator;
import com.zeus.core.impl.module.collect.upload.DataUploadManager;
import com.zeus.core.impl.module.login.entity.LoginAccount;
import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.core.impl.module.login.entity.LoginType;
import com.zeus.core.impl.service.ServiceManager;
import com.zeus.core.impl.update.UpdateManager;
import com.zeus.core.impl.usage.UserStatus;
import com.zeus.core.impl.notice.NoticeLoader;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.indulgence.impl.control.IndulgenceManager;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.manager.PayManager;
import com.zeus.realname.impl.certification.RealNameManager;
import com.zeus.user.api.entity.UserInfo;
import com.zeus.user.impl.actions.UserManager;
import com.zeus.user.impl.actions.phone.PhoneLoginDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    static final String TAG = "com.zeus.core.impl.a.b.i";

    /**
     * Set when a login route starts and cleared only by onLoginSuccess or onLoginFailure; while it
     * is set, further login() calls only replace the pending callback.
     */
    private static boolean loginInProgress;

    private static boolean loggedIn;

    /**
     * True when the current session came from a third-party, phone or token-refresh login, and
     * false for device auto login.
     */
    private static boolean thirdLogin;

    /**
     * Token of the current session; getToken falls back to the persisted token when this is empty.
     */
    private static String token;

    /**
     * Single pending caller callback, invoked at most once and then set to null, so only the
     * latest callback passed to login() learns the result.
     */
    private static Callback<UserInfo> loginCallback;

    public static long getLastUserId(Context context) {
        return LoginStorage.getLastUserId(context);
    }

    public static LoginInfo getLastLoginInfo() {
        return LoginStorage.getLastLoginInfo();
    }

    public static long getStoredUserId(Context context) {
        return LoginStorage.getUserId(context);
    }

    public static String getStoredAccount(Context context) {
        return LoginStorage.getAccount(context);
    }

    public static String getStoredSession(Context context) {
        return LoginStorage.getSession(context);
    }

    /**
     * Prefers the in-memory session token; before any login in this process it uses the token
     * cached by LoginRequester, which loads it from storage on first use.
     */
    public static String getToken(Context context) {
        return !TextUtils.isEmpty(token) ? token : LoginRequester.getCachedToken(context);
    }

    /**
     * Opens the phone dialog for the stored user. Third-party login info is preferred over
     * auto-login info, and the account's user id over the info's own id; with no stored info the
     * dialog gets user id 0.
     */
    public static PhoneLoginDialog showPhoneBindDialog(Activity activity) {
        LoginInfo loginInfo = LoginStorage.getThirdLoginInfo(activity);
        if (loginInfo == null) {
            loginInfo = LoginStorage.getAutoLoginInfo(activity);
        }
        long uid = 0;
        if (loginInfo != null) {
            LoginAccount account = loginInfo.getAccount();
            uid = account != null ? account.getUserId() : loginInfo.getUserId();
        }
        // PhoneLoginListener reports a successful phone login through onLoginSuccess as a
        // third-party login.
        PhoneLoginDialog dialog = new PhoneLoginDialog(activity, uid).setLoginListener(new PhoneLoginListener(activity));
        dialog.show();
        return dialog;
    }

    public static boolean isChannelLoginSupported() {
        return UserManager.getInstance().isBindChannelSupported();
    }

    private static void closeIndulgence() {
        IndulgenceManager.startPlayTimeCheck();
    }

    /**
     * notLoggedIn blocks the token-refresh route and is passed on to the channel listener as its
     * silent flag, which suppresses the auto-login fallback. A non-null callback replaces any
     * pending one even while a login is already running.
     */
    public static void login(final boolean notLoggedIn, final Callback<UserInfo> resultCallback) {
        LogUtils.d(TAG, "[auth] " + notLoggedIn);
        if (resultCallback != null) {
            loginCallback = resultCallback;
        }
        if (loginInProgress) {
            return;
        }
        LoginEvent event = new LoginEvent();
        event.setUserId("");
        event.setEvent("login");
        AnalyticsManager.getInstance().trackLogin(event);

        // Offline games whose channel cannot bind accounts skip channel login entirely and log in
        // by device.
        if (ZeusSDK.getInstance().isOfflineGame() && !isChannelLoginSupported()) {
            startAutoLogin();
        } else {
            loginInProgress = true;
            boolean loginByPhone = ParamsUtils.getBoolean("is_phone_login");
            Context context = ZeusSDK.getInstance().getContext();
            LoginInfo loginInfo = LoginStorage.getThirdLoginInfo(context);
            String refreshToken = LoginStorage.getRefreshToken(context);
            // Refresh is tried only on the "chaos" pay platform, with stored third-party info and
            // a refresh token, when notLoggedIn is false. If phone login is configured, the last
            // stored login type must also be PHONE; for example, phone login configured with last
            // type THIRD goes to startPhoneLogin instead.
            if ("chaos".equals(PayManager.getInstance().getPayPlatform())
                    && loginInfo != null && !TextUtils.isEmpty(refreshToken)
                    && !notLoggedIn
                    && (!loginByPhone || LoginType.PHONE.equals(LoginStorage.getLoginType(ZeusSDK.getInstance().getContext())))) {
                LogUtils.d(TAG, "[start refresh third login info] ");
                LoginEvent event1 = new LoginEvent();
                event1.setUserId("");
                event1.setEvent("refresh_token");
                AnalyticsManager.getInstance().trackLogin(event1);
                // The second argument tells the server whether the stored account is a phone
                // account; on failure RefreshLoginCallback falls back to phone or channel login
                // according to the configured flag instead.
                ServerApi.refreshUserToken(refreshToken, LoginType.PHONE.equals(LoginStorage.getLoginType(ZeusSDK.getInstance().getContext())), new RefreshLoginCallback(loginInfo, loginByPhone, notLoggedIn));
            } else {
                if (loginByPhone) {
                    startPhoneLogin();
                } else {
                    startChannelLogin(notLoggedIn);
                }
            }
        }
    }

    static void startThirdLogin(String userId, String userName, String extraInfo) {
        LogUtils.d(TAG, "[start third login] ");
        LoginEvent event = new LoginEvent();
        event.setUserId(userId);
        event.setEvent("third_login");
        AnalyticsManager.getInstance().trackLogin(event);
        LoginRequester.thirdLogin(ZeusSDK.getInstance().getContext(), userId, userName, extraInfo, new ThirdLoginCallback());
    }

    static void startChannelLogin(boolean fallback) {
        LogUtils.d(TAG, "[start channel login] ");
        LoginEvent event = new LoginEvent();
        event.setUserId("");
        event.setEvent("channel_login");
        AnalyticsManager.getInstance().trackLogin(event);
        UserManager.getInstance().login(new ChannelLoginListener(fallback));
    }

    static void startPhoneLogin() {
        LogUtils.d(TAG, "[start phone login] ");
        LoginEvent event = new LoginEvent();
        event.setUserId("");
        event.setEvent("channel_login");
        AnalyticsManager.getInstance().trackLogin(event);
        ZeusSDK.getInstance().runOnMainThread(new PhoneLoginStarter());
    }

    /**
     * Restarts login without a new callback, so a callback still pending from an earlier call
     * receives the result.
     */
    public static void retryOfflineLogin() {
        if (ZeusSDK.getInstance().isOfflineGame()) {
           login(false, null);
        }
    }

    /**
     * Does nothing for online games and leaves loginInProgress unchanged; for offline games it
     * sets loginInProgress itself, because the login() branch that calls it does not.
     */
    public static void startAutoLogin() {
        if (ZeusSDK.getInstance().isOfflineGame()) {
            LogUtils.d(TAG, "[start auto login] ");
            LoginEvent event = new LoginEvent();
            event.setUserId("");
            event.setEvent("auto_login");
            AnalyticsManager.getInstance().trackLogin(event);
            loginInProgress = true;
            LoginRequester.autoLogin(ZeusSDK.getInstance().getContext(), new AutoLoginCallback());
        }
    }

    /**
     * thirdParty picks where the result is stored and sets the dependable-user flag, while renew
     * only changes the analytics event name. For example, a refresh result (true, true) is saved
     * as third-party info and tracked as "refresh_token_success", then as "login_success".
     */
    static void onLoginSuccess(LoginInfo loginInfo, boolean thirdParty, boolean renew) {
        loggedIn = true;
        loginInProgress = false;
        thirdLogin = thirdParty;
        token = loginInfo.getToken();

        if (thirdParty) {
            LoginStorage.saveThirdLoginInfo(ZeusSDK.getInstance().getContext(), loginInfo);
        } else {
            LoginStorage.saveAutoLoginInfo(ZeusSDK.getInstance().getContext(), loginInfo);
        }
        
        // Runs before the caller is notified, so services started on auth success are already
        // running when the game receives its user info.
        onAuthSucceeded();

        UserInfo userInfo = new UserInfo();
        // The account's user id takes precedence here, while the analytics events below still use
        // loginInfo.getUserId().
        if (loginInfo.getAccount() != null) {
            userInfo.setUserId(String.valueOf(loginInfo.getAccount().getUserId()));
        } else {
            userInfo.setUserId(String.valueOf(loginInfo.getUserId()));
        }
        String userName = loginInfo.getUserName();
        // Falls back to the nickname when the user name is empty.
        userInfo.setUserName(TextUtils.isEmpty(userName) ? loginInfo.getNickName() : userName);
        userInfo.setToken(loginInfo.getToken());
        userInfo.setDependableUserId(thirdParty);
        if (loginCallback != null) {
            loginCallback.onSuccess(userInfo);
            loginCallback = null;
        }

        LoginEvent event = new LoginEvent();
        event.setUserId(String.valueOf(loginInfo.getUserId()));
        String eventName;
        if (renew) {
            eventName = "refresh_token_success";
        } else {
            if (thirdParty) {
                eventName = "third_login_success";
            } else {
                eventName = "auto_login_success";
            }
        }
        event.setEvent(eventName);
        AnalyticsManager.getInstance().trackLogin(event);

        LoginEvent event1 = new LoginEvent();
        event1.setUserId(String.valueOf(loginInfo.getUserId()));
        event1.setEvent("login_success");
        AnalyticsManager.getInstance().trackLogin(event1);
    }

    /**
     * Starts the post-login services, then either runs the post-login prompts directly or first
     * asks for real-name certification.
     */
    private static void onAuthSucceeded() {
        ServiceManager.getInstance().onAuthSuccess();
        CityLocator.refreshLocation();

        DeviceInfoReporter.reportDeviceInfo();
        DataUploadManager.report();
        UserStatus.refreshUserInfo();
        com.zeus.core.impl.publisher.PublisherConfig.fetchPublisherConfig();
        PayManager.getInstance().queryUnfinishedOrders();
        ZeusEventManager.getInstance().onEvent(2, "auth success");
        // need is true only when the switch key is stored with value false; an absent key leaves
        // it false. For example, a stored false on a Yunbu build skips certification, while a
        // stored true always leads to certification unless a verification is already running.
        boolean need = false;
        if (ZeusStorageManager.getInstance().containsKey("real_name_certification_switch")) {
            need = !ZeusStorageManager.getInstance().getBoolean("real_name_certification_switch");
        }
        if ((need && ZeusSDK.getInstance().isYunbu()) || RealNameManager.isVerifying()) {
            ZeusSDK.getInstance().requestPermission(ZeusPlatform.getInstance().getActivity());
            UpdateManager.checkUpdate(ZeusPlatform.getInstance().getActivity());
            NoticeLoader.loadNotices(ZeusPlatform.getInstance().getActivity());
            IndulgenceManager.startPlayTimeCheck();
        } else {
            // RealNameCallback runs the same four steps as the branch above, plus
            // postOnlineVerify, whatever the certification result.
            UserManager.getInstance().realNameCertification(new RealNameCallback());
        }
    }

    public static boolean isThirdLogin() {
        return thirdLogin;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * The caller always receives code 201, with the original code and message folded into the
     * text. fromChannel takes precedence over thirdParty when naming the event: (true, true) gives
     * "login_channel_failed", (true, false) gives "third_login_failed" and (false, false) gives
     * "auto_login_failed".
     */
    public static void onLoginFailure(int code, String msg, boolean thirdParty, boolean fromChannel) {
        loggedIn = false;
        loginInProgress = false;
        closeIndulgence();
        if (loginCallback != null) {
            loginCallback.onFailed(201, "code=" + code + ",msg=" + msg);
            loginCallback = null;
        }
        String detail = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", code);
            obj.put("msg", msg);
            detail = obj.toString();
        } catch (JSONException e) {
            // On a JSON error, detail stays null and the "login_failed" event is still tracked.
            e.printStackTrace();
        }
        LoginEvent event = new LoginEvent();
        event.setUserId("");
        String eventName;
        if (fromChannel) {
            eventName = "login_channel_failed";
        } else {
            if (thirdParty) {
                eventName = "third_login_failed";
            } else {
                eventName = "auto_login_failed";
            }
        }
        event.setEvent(eventName);
        AnalyticsManager.getInstance().trackLogin(event);

        LoginEvent event1 = new LoginEvent();
        event1.setUserId("");
        event1.setEvent("login_failed");
        event1.setDetail(detail);
        AnalyticsManager.getInstance().trackLogin(event1);
    }

}
