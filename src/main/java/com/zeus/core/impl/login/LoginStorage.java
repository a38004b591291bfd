/*
 * Keeps login state in one private preferences file: two login slots, third-party and auto, each
 * holding a LoginInfo as JSON, plus the name of the slot written last, that login's user id, the
 * token, the login data, the login type and two login requests as parameter strings. Saving into a
 * slot also updates the last-slot name and the user id, and sets the in-memory copy that
 * getLastLoginInfo returns first. The preference reads return null or 0 and the writes do nothing
 * when the context is null. Writes use apply, so they reach disk in the background.
 */
package com.zeus.core.impl.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.module.login.entity.LoginAccount;
import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.core.impl.module.login.entity.LoginRequest;
import com.zeus.core.impl.module.login.entity.LoginType;

/**
 * Keeps the logins, their requests, token and login type in the app's preferences "zeus_login",
 * so a later start can log in again or answer from the stored login.
 */
final class LoginStorage {

    private static final String PREFS = "zeus_login";
    private static final String KEY_THIRD_INFO = "third_login_info";
    private static final String KEY_AUTO_INFO = "auto_login_info";
    private static final String KEY_LAST = "last_login";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGIN_DATA = "login_data";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_AUTO_REQUEST = "auto_login_request";
    private static final String KEY_THIRD_REQUEST = "third_login_request";

    /**
     * The last login saved in this process; read from the preferences when empty.
     */
    private static LoginInfo lastLoginInfo;

    private LoginStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return context == null ? null : prefs(context).getString(key, null);
    }

    private static void put(Context context, String key, String value) {
        if (context != null) {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    private static long uidOf(LoginInfo info) {
        if (info == null) {
            return 0;
        }
        LoginAccount account = info.getAccount();
        // The account's user id, when present, takes precedence over the login's own: account id
        // 42 and login id 7 give 42, and a null login gives 0.
        return account != null && account.getUserId() != null ? account.getUserId() : info.getUserId();
    }

    private static void saveLoginInfo(Context context, String slot, LoginInfo info) {
        // The in-memory copy is set even when the context or the info is null, so saving a null
        // info clears it and the next getLastLoginInfo reads from the preferences again.
        lastLoginInfo = info;
        if (context != null && info != null) {
            // A single edit writes the login, the name of its slot and its user id, so the three
            // are applied together.
            prefs(context).edit().putString(slot, info.toJson()).putString(KEY_LAST, slot)
                    .putLong(KEY_USER_ID, uidOf(info)).apply();
        }
    }

    static void saveThirdLoginInfo(Context context, LoginInfo info) {
        saveLoginInfo(context, KEY_THIRD_INFO, info);
    }

    static void saveAutoLoginInfo(Context context, LoginInfo info) {
        saveLoginInfo(context, KEY_AUTO_INFO, info);
    }

    static LoginInfo getThirdLoginInfo(Context context) {
        String json = get(context, KEY_THIRD_INFO);
        return TextUtils.isEmpty(json) ? null : LoginInfo.fromJson(json);
    }

    static LoginInfo getAutoLoginInfo(Context context) {
        String json = get(context, KEY_AUTO_INFO);
        return TextUtils.isEmpty(json) ? null : LoginInfo.fromJson(json);
    }

    static LoginInfo getLastLoginInfo() {
        if (lastLoginInfo == null) {
            Context context = ZeusSDK.getInstance().getContext();
            // KEY_LAST holds the name of a slot key, so the lookup takes two reads: the slot name,
            // then the JSON stored under it. Without a context or a saved slot the result stays
            // null, and the next call tries again.
            String slot = get(context, KEY_LAST);
            if (!TextUtils.isEmpty(slot)) {
                String json = get(context, slot);
                lastLoginInfo = TextUtils.isEmpty(json) ? null : LoginInfo.fromJson(json);
            }
        }
        return lastLoginInfo;
    }

    static long getLastUserId(Context context) {
        LoginInfo info = getThirdLoginInfo(context);
        // The third-party slot takes precedence over the auto slot whichever was saved last,
        // unlike getUserId, which returns the id stored with the latest save.
        return uidOf(info != null ? info : getAutoLoginInfo(context));
    }

    static long getUserId(Context context) {
        return context == null ? 0 : prefs(context).getLong(KEY_USER_ID, 0);
    }

    /**
     * The channel's user id of the last login.
     */
    static String getAccount(Context context) {
        LoginInfo info = getLastLoginInfo();
        // Gives an empty string rather than null when no login or no account is known.
        return info != null && info.getAccount() != null ? info.getAccount().getChannelUserId() : "";
    }

    static String getSession(Context context) {
        return get(context, KEY_LOGIN_DATA);
    }

    static void saveLoginData(Context context, String loginData) {
        put(context, KEY_LOGIN_DATA, loginData);
    }

    static String getToken(Context context) {
        return get(context, KEY_TOKEN);
    }

    static void saveToken(Context context, String token) {
        put(context, KEY_TOKEN, token);
    }

    static String getRefreshToken(Context context) {
        LoginInfo info = getThirdLoginInfo(context);
        // Only the third-party slot is consulted; a login saved only in the auto slot gives null.
        return info != null ? info.getRefreshToken() : null;
    }

    static LoginType getLoginType(Context context) {
        String type = get(context, KEY_LOGIN_TYPE);
        // valueOf throws for a stored name that matches no LoginType constant.
        return TextUtils.isEmpty(type) ? null : LoginType.valueOf(type);
    }

    static void saveLoginType(Context context, LoginType type) {
        // Putting null for a key removes it from SharedPreferences, so a later getLoginType
        // returns null.
        put(context, KEY_LOGIN_TYPE, type != null ? type.name() : null);
    }

    /**
     * Drops the login held in memory, so the next read comes from the preferences.
     */
    static void clearCachedLogin(Context context) {
        // Only memory is cleared; every slot stays in the preferences, so the next
        // getLastLoginInfo rebuilds the same login from disk.
        lastLoginInfo = null;
    }

    static void saveAutoLoginRequest(Context context, LoginRequest request) {
        // The request is kept as its parameter string, which getAutoLoginRequest turns back into a
        // request through LoginRequest.fromParams.
        put(context, KEY_AUTO_REQUEST, request.buildParams());
    }

    static void saveThirdLoginRequest(Context context, LoginRequest request) {
        put(context, KEY_THIRD_REQUEST, request.buildParams());
    }

    static LoginRequest getAutoLoginRequest(Context context) {
        String params = get(context, KEY_AUTO_REQUEST);
        // A missing or empty parameter string gives null rather than an empty request.
        return TextUtils.isEmpty(params) ? null : LoginRequest.fromParams(params);
    }
}
