/*
 * Sends the SDK's HTTP requests through a network service looked up at init, and builds the URLs
 * and headers they need. Request codes become paths through SdkConfig, and resolveUrl makes those
 * paths absolute. Every get and post overload ends in getRequest or postRequest. These add the
 * Self-Agent, Custom-UA and token headers, wrap the callback so failures are reported with their
 * URL, and hand the request to the network service. The two agent strings are built on first use
 * and then cached in static fields.
 */
package com.zeus.core.impl.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.internal.config.SdkConfig;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.INetRequestService;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.login.LoginManager;
import com.zeus.core.impl.service.ServiceManager;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.UUIDUtils;
import com.zeus.log.api.LogUtils;

import java.util.HashMap;
import java.util.Map;

public final class HttpManager {
    static final String TAG = "com.zeus.core.impl.a.j.g";
    /**
     * Application context stored by init; it supplies the package name, UUID, app version and
     * login token.
     */
    private static Context appContext;
    /**
     * Stays null until init finds a service of the right type; while it is null, every request
     * fails at once.
     */
    static INetRequestService netService = null;
    private static String selfAgent;
    private static String customUa;

    /**
     * Returns a new map with the cached agent strings and the current token. Until a request has
     * gone through addHeaders, both agent values are still null.
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Self-Agent", HttpManager.selfAgent);
        headers.put("Custom-UA", HttpManager.customUa);
        headers.put("token", LoginManager.getToken(ZeusSDK.getInstance().getContext()));
        return headers;
    }

    public static void init(Context context) {
        // Keeps the application context rather than the given one, so no Activity is held in a
        // static field.
        HttpManager.appContext = context.getApplicationContext();
        IService service = ServiceManager.getInstance().getService("net_request_service");
        LogUtils.d(TAG, "[http init] " + service);
        // A service of any other type leaves netService as it was.
        if (service instanceof INetRequestService) {
            netService = (INetRequestService) service;
        }
    }

    public static void loadBitmap(String url, final Callback<Bitmap> bitmapCallback) {
        // Only posts a BitmapLoadTask built from url and callback to the main thread.
        ZeusSDK.getInstance().runOnMainThread(new BitmapLoadTask(url, bitmapCallback));
    }

    public static void get(String url, RequestCallback callback) {
        HttpManager.get(url, null, callback);
    }

    public static void post(String url, String body, RequestCallback callback) {
        HttpManager.post(url, body, null, callback);
    }

    public static void post(String url, String body, Map<String, String> headers, RequestCallback callback) {
        HttpManager.postRequest(url, body, headers, callback);
    }

    public static void get(String url, Map<String, String> headers, RequestCallback callback) {
        HttpManager.getRequest(url, headers, callback);
    }

    /**
     * Returns "" when the code is empty or SdkConfig has no path for it; every ServerApi caller
     * tests for empty before sending.
     */
    public static String getServiceUrl(String requestCode) {
        if (!TextUtils.isEmpty(requestCode)) {
            return HttpManager.resolveServiceUrl(requestCode);

        }
        return "";
    }

    // Relative paths are resolved against the configured host, or the default one.
    public static String resolveUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            String defaultBaseUrl = "api.sdkhost.example";
            String baseUrl = SdkConfig.getServerHost();
            if (!TextUtils.isEmpty(baseUrl)) {
                defaultBaseUrl = baseUrl;
            }
            url = "https://" + defaultBaseUrl + url;
        }
        return url;
    }

    /**
     * Without a network service, the callback gets onFailed(-1) synchronously on the caller's
     * thread and nothing is sent.
     */
    private static void postRequest(String url, String body, Map<String, String> headers, RequestCallback callback) {
        if (netService != null) {
            Map newHeaders = addHeaders(url, headers);
            UrlLoggingCallbackB urlLoggingCallbackB = new UrlLoggingCallbackB(callback, url);
            netService.postRequest(url, body, newHeaders, urlLoggingCallbackB);
        } else {
            if (callback != null) {
                callback.onFailed(-1, "not found net service");
            }
            LogUtils.e(TAG, "[send request error] not found net service!");
        }
    }

    /**
     * GET counterpart of postRequest; it wraps the callback with UrlLoggingCallback.
     */
    private static void getRequest(String url, Map<String, String> headers, RequestCallback callback) {
        if (netService != null) {
            Map newHeaders = addHeaders(url, headers);
            UrlLoggingCallback urlLoggingCallback = new UrlLoggingCallback(callback, url);
            netService.getRequest(url, newHeaders, urlLoggingCallback);
        } else {
            if (callback != null) {
                callback.onFailed(-1, "not found net service");
            }
            LogUtils.e(TAG, "[send request error] not found net service!");
        }
    }

    private static String resolveServiceUrl(String requestCode) {
        String url = SdkConfig.getRequestPath(requestCode);
        if (!TextUtils.isEmpty(url)) {
            url = HttpManager.resolveUrl(url);
            return url;
        }
        return "";
    }

    /**
     * Writes into the caller's map when one is given, so a reused map keeps these entries
     * afterwards. It only runs once netService is set, so init has already stored the appContext
     * that buildCustomUa reads.
     */
    private static Map<String, String> addHeaders(String url, Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        // Built once and reused; rebuilt only while the cached value is empty.
        if (TextUtils.isEmpty(HttpManager.selfAgent)) {
            selfAgent = buildSelfAgent();
        }
        if (TextUtils.isEmpty(HttpManager.customUa)) {
            customUa = buildCustomUa();
        }

        headers.put("Self-Agent", HttpManager.selfAgent);
        headers.put("Custom-UA", HttpManager.customUa);
        // The login request is sent without a token.
        if (url != null && !url.contains("/yunsdk/client/user/login")) {
            headers.put("token", LoginManager.getToken(appContext));
        }
        return headers;
    }



    /**
     * Joins nine fields with "/": a fixed SDK name, app id, package name, device UUID, the SDK
     * version with every "v" removed (for example, "v2.1" gives "2.1"), channel id, publisher id,
     * the handled app version name and extra info.
     */
    private static String buildCustomUa() {
        StringBuilder customUa = new StringBuilder();
        customUa.append("AresSDK");
        customUa.append("/");
        customUa.append(SdkConfig.getAppId());
        customUa.append("/");
        customUa.append(HttpManager.appContext.getPackageName());
        customUa.append("/");
        customUa.append(UUIDUtils.getUUID(HttpManager.appContext));
        customUa.append("/");
        customUa.append(ZeusSDK.getInstance().getSdkVersionName().replace("v", ""));
        customUa.append("/");
        customUa.append(SdkConfig.getChannelId());
        customUa.append("/");
        customUa.append(SdkConfig.getPublisherId());
        customUa.append("/");
        customUa.append(AppUtils.handleVersionName(AppUtils.getAppVersionName(HttpManager.appContext)));
        customUa.append("/");
        customUa.append(SdkConfig.getExtraInfo());
        LogUtils.d(TAG, "[Custom-UA] " + customUa.toString());
        return customUa.toString();
    }

    /**
     * There is no separator between "Android" and the release, so release "11" gives "Android11/".
     * A fixed SDK name, the manufacturer and the model follow, joined by "/".
     */
    private static String buildSelfAgent() {
        StringBuilder selfAgent = new StringBuilder();
        selfAgent.append("Android");
        selfAgent.append(Build.VERSION.RELEASE);
        selfAgent.append("/");
        selfAgent.append("AresSDK");
        selfAgent.append("/");
        selfAgent.append(Build.MANUFACTURER);
        selfAgent.append("/");
        selfAgent.append(Build.MODEL);
        LogUtils.d(TAG, "[Self-Agent] " + selfAgent.toString());
        return selfAgent.toString();
    }
}
