/*
 * Builds and sends login requests to the server. autoLogin and thirdLogin check the network, the
 * app key and their inputs, and report early failures through the callback with their own codes. A
 * request that passes these checks is completed by performLogin, checksummed and posted through
 * ServerApi. The response goes through LoginResultCallback, which caches and persists the result
 * before the caller's callback runs.
 */
package com.zeus.core.impl.login;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.module.checksum.Checksums;
import com.zeus.core.impl.internal.config.SdkConfig;
import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.core.impl.module.login.entity.LoginRequest;
import com.zeus.core.impl.module.login.entity.LoginType;
import com.zeus.core.impl.module.login.entity.ThirdPartyInfo;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.UUIDUtils;
import com.zeus.log.api.LogUtils;

public class LoginRequester {

    static final String TAG = "com.zeus.core.impl.a.b.k";

    /**
     * Package-private so that LoginResultCallback can set it after each successful login;
     * getCachedToken fills it lazily from storage.
     */
    static String cachedToken;

    /**
     * A fresh device login request keyed by the device UUID, used when no earlier auto-login
     * request was saved.
     */
    private static LoginRequest buildAutoLoginRequest(Context context) {
        LoginRequest request = new LoginRequest(LoginType.AUTO);
        request.setUuid(UUIDUtils.getUUID(context));
        request.setExtra("");
        return request;
    }

    private static LoginRequest buildThirdLoginRequest(Context context, ThirdPartyInfo thirdPartyInfo, String dataParams) {
        LoginRequest request = null;
        // Returns null when the info is missing or when both the user id and the channel extra
        // data are empty; either one of the two is enough.
        if (thirdPartyInfo != null && (!TextUtils.isEmpty(thirdPartyInfo.getUserId()) || !TextUtils.isEmpty(dataParams))) {
            request = new LoginRequest(LoginType.THIRD);
            request.setUuid(UUIDUtils.getUUID(context));
            request.setExtra("");
            request.setThirdPartyInfo(thirdPartyInfo);
            request.setChannelExtraInfo(dataParams);
        }
        return request;
    }

    public static String getCachedToken(Context context) {
        // Storage is read only while the field is empty, so after a login the in-memory value wins
        // over storage.
        if (TextUtils.isEmpty(cachedToken)) {
            cachedToken = LoginStorage.getToken(context);
        }
        return cachedToken;
    }

    /**
     * Adds sign, app key, app id and channel to a request that already carries its login type and
     * payload, then serializes it. An empty serialization fails with 201 before any network call.
     */
    private static void performLogin(Context context, LoginRequest request, Callback<LoginInfo> callback) {
        request.setSign(AppUtils.getSign(context));
        request.setAppKey(SdkConfig.getAppKey());
        request.setAppId(SdkConfig.getAppId());
        String channel = SdkConfig.getChannel();
        if ("huaweihms".equals(channel)) {
            // huaweihms自由渠道上报为huawei
            channel = "huawei";
        }
        request.setChannel(channel);
        String params = request.buildParams();
        if (TextUtils.isEmpty(params)) {
            if (callback != null) {
                callback.onFailed(201, "login data error.");
            }
            return;
        }
        LogUtils.d(TAG, "[login] " + params);
        // Only the checksummed form of the parameters is sent; LoginResultCallback keeps the
        // original request so it can be saved on success.
        String checksum = Checksums.checksum(params);
        LogUtils.d(TAG, "[checksum] " + checksum);
        ServerApi.userLogin(checksum, new LoginResultCallback(context, request, callback));
    }

    /**
     * Failure codes are -4 without a network, 204 without an app key and 201 for online games;
     * each early failure returns without sending a request.
     */
    public static void autoLogin(Context context, Callback<LoginInfo> callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogUtils.e(TAG, "[auto login failed] network is unavailable.");
            if (callback != null) {
                callback.onFailed(-4, "[auto login failed] network is unavailable.");
            }
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.getAppKey())) {
            LogUtils.e(TAG, "[auto login failed] app key is null.");
            if (callback != null) {
                callback.onFailed(204, "[auto login failed] app key is null.");
            }
            return;
        }
        if (SdkConfig.isOfflineGame(context)) {
            // Reuses the request saved after an earlier successful auto login, so later logins
            // resend the same identity; a new request is built only when none is stored.
            LoginRequest request = LoginStorage.getAutoLoginRequest(context);
            if (request == null) {
                request = buildAutoLoginRequest(context);
            }
            LogUtils.d(TAG, "[login type] " + request.getLoginType());
            performLogin(context, request, callback);
        } else {
            LogUtils.d(TAG, "[auto login failed] online game.");
            if (callback != null) {
                callback.onFailed(201, "[auto login failed] online game.");
            }
        }
    }

    /**
     * Failure codes are -4 without a network, 204 without an app key and 202 when both the user id
     * and the extra data are empty. For example, an empty user id with non-empty dataParams still
     * proceeds.
     */
    public static void thirdLogin(Context context, String userId, String userName, String dataParams, Callback<LoginInfo> callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogUtils.e(TAG, "[third login failed] network is unavailable.");
            if (callback != null) {
                callback.onFailed(-4, "[third login failed] network is unavailable.");
            }
        } else if (TextUtils.isEmpty(SdkConfig.getAppKey())) {
            LogUtils.e(TAG, "[third login failed] app key is null.");
            if (callback != null) {
                callback.onFailed(204, "[third login failed] app key is null.");
            }
        } else if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(dataParams)) {
            LogUtils.e(TAG, "[third login failed] third info is null.");
            if (callback != null) {
                callback.onFailed(202, "[third login failed] third info is null.");
            }
        } else {
            LoginRequest request = buildThirdLoginRequest(context, new ThirdPartyInfo(userId, userName), dataParams);
            if (request != null) {
                performLogin(context, request, callback);
            } else {
                LogUtils.e(TAG, "[third login failed] third info is null.");
                if (callback != null) {
                    callback.onFailed(202, "[third login failed] third info is null.");
                }
            }
        }
    }

}
