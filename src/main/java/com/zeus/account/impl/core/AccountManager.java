/*
 * Keeps the signed-in account in a static field and mirrors it in ZeusCache as the server's raw
 * JSON, so init can restore it on a later start. login and register send the same request body and
 * share AccountCallback, which checks the answer, stores both copies and posts the result to the
 * main thread. logout clears both copies. The show methods build the dialogs on the main thread.
 */
package com.zeus.account.impl.core;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.account.api.OnAccountLoginListener;
import com.zeus.account.api.OnAccountRegisterListener;
import com.zeus.account.api.entity.AccountInfo;
import com.zeus.account.impl.login.LoginDialog;
import com.zeus.account.impl.login.RegisterDialog;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.internal.util.Md5Utils;
import com.zeus.core.impl.utils.UUIDUtils;
import com.zeus.log.api.LogUtils;

/**
 * Account (name and password) login and registration: the request bodies, the signed-in account
 * (kept in ZeusCache) and the dialogs.
 */
public class AccountManager {
    static final String TAG = "com.zeus.account.impl.core.AccountManager";
    /**
     * Cache key under which the server's raw answer is saved, and cleared by logout.
     */
    private static final String CACHE_KEY = "core_account_info";
    /**
     * Null while no one is signed in; set by init and by a successful AccountCallback, and cleared
     * by logout.
     */
    private static AccountInfo accountInfo;

    public static void init() {
        String json = ZeusCache.getInstance().getString(CACHE_KEY);
        // Reset before parsing, so a missing, empty or unparsable cache entry leaves no account,
        // as after logout saved an empty value.
        accountInfo = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                accountInfo = JSON.parseObject(json, AccountInfo.class);
            } catch (Exception e) {
                LogUtils.e(TAG, "[account info parse failed] " + e.getMessage());
            }
        }
        LogUtils.d(TAG, "[account init] " + accountInfo);
    }

    public static void showLoginDialog(final Activity activity, final OnAccountLoginListener listener) {
        // Without an activity no dialog is made; the listener fails at once with -1 on the
        // caller's thread, not the main thread.
        if (activity == null) {
            if (listener != null) {
                listener.onAccountLoginFailed(-1, "activity is null");
            }
            return;
        }
        // Android views must be built on the main thread, so the dialog is created inside the
        // posted Runnable.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new LoginDialog(activity, listener).show();
            }
        });
    }

    public static void showRegisterDialog(final Activity activity, final OnAccountRegisterListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onAccountRegisterFailed(-1, "activity is null");
            }
            return;
        }
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new RegisterDialog(activity, listener).show();
            }
        });
    }

    /**
     * The answer comes back through AccountCallback; callback may be null, which only skips the
     * final call.
     */
    public static void login(String account, String password, Callback<AccountInfo> callback) {
        ServerApi.accountLogin(buildBody(account, password), new AccountCallback(callback));
    }

    public static void register(String account, String password, Callback<AccountInfo> callback) {
        ServerApi.accountRegister(buildBody(account, password), new AccountCallback(callback));
    }

    public static void logout() {
        accountInfo = null;
        ZeusCache.getInstance().saveString(CACHE_KEY, "");
    }

    public static AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * The password is sent as Md5Utils.md5 of it, never as typed, together with the app key and
     * the device id from UUIDUtils.
     */
    private static String buildBody(String account, String password) {
        JSONObject body = new JSONObject();
        body.put("appKey", ZeusSDK.getInstance().getAppKey());
        body.put("account", account);
        body.put("password", Md5Utils.md5(password));
        body.put("deviceId", UUIDUtils.getUUID(ZeusSDK.getInstance().getContext()));
        return body.toJSONString();
    }

    /**
     * Turns the server's data into the signed-in account, keeps it, and answers on the main thread.
     */
    private static final class AccountCallback implements Callback<String> {
        /**
         * The caller's callback; may be null, which both result paths check inside their posted
         * Runnable.
         */
        final Callback<AccountInfo> callback;

        AccountCallback(Callback<AccountInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String data) {
            AccountInfo info = null;
            try {
                info = JSON.parseObject(data, AccountInfo.class);
            } catch (Exception e) {
                LogUtils.e(TAG, "[account data parse failed] " + e.getMessage());
            }
            // An answer with no userId counts as a failure and goes through onFailed, so the
            // caller gets -1 "data error." on the main thread.
            if (info == null || TextUtils.isEmpty(info.getUserId())) {
                onFailed(-1, "data error.");
                return;
            }
            // The raw data string is cached rather than info re-serialized, so init later parses
            // exactly what the server sent.
            accountInfo = info;
            ZeusCache.getInstance().saveString(CACHE_KEY, data);
            final AccountInfo result = info;
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            });
        }

        @Override
        public void onFailed(final int code, final String msg) {
            // Failures are posted to the main thread too, since the dialogs' result callbacks show
            // a Toast from them.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }
            });
        }
    }
}
