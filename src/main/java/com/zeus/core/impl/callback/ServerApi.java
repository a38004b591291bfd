/*
 * Builds and sends the SDK's server calls: payment, login and token refresh, redeem codes, gift
 * bags, real-name checks, cash-out, version checks and uploads. Most methods resolve a request
 * code to a URL with HttpManager.getServiceUrl. They then append URL-encoded query parameters or
 * build a JSON body, and send through HttpManager.get or post. The caller's callback is wrapped in
 * a per-request callback class, except in fetchUrl, requestUrl and loadZeusEntry. When the URL is
 * empty, some methods fail the callback with -1 or -5; others send nothing and never call it.
 */
package com.zeus.core.impl.callback;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.base.ContentType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.module.login.entity.LoginInfo;
import com.zeus.core.impl.module.login.entity.TokenRefreshResult;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.Base64Utils;
import com.zeus.core.impl.utils.DeviceUtils;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.UUIDUtils;
import com.zeus.log.api.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ServerApi {
    static final String TAG = "com.zeus.core.impl.a.j.I";

    /**
     * The order info is posted unchanged as the body; an unconfigured endpoint fails with -1.
     */
    public static void submitPaymentOrder(String userOrderInfo, RequestCallback callback) {
        String requestUrl = HttpManager.getServiceUrl("payment_order");
        if (!TextUtils.isEmpty(requestUrl)) {
            HttpManager.post(requestUrl, userOrderInfo, new OrderCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(-1, "url is null.");
            }
        }
    }

    public static void checkPayResult(String orderId, RequestCallback callback) {
        String url = HttpManager.getServiceUrl("check_pay_result");
        if (!TextUtils.isEmpty(url)) {
            // The one-argument URLEncoder.encode uses the platform default charset. An empty URL
            // sends nothing, and the callback is not called.
            url = url + "?orderId=" + URLEncoder.encode(orderId);
            HttpManager.get(url, new SuccessMessageCallback(callback));
        }
    }

    public static void accountLogin(String userAccount, Callback<String> callback) {
        String requestUrl = HttpManager.getServiceUrl("zeus_account_login");
        // Both the URL and the body must be non-empty; otherwise the callback gets -5 and the
        // method returns.
        if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(userAccount)) {
            if (callback != null) {
                callback.onFailed(-5, "account login failed,url or body is null");
            }
            return;
        }
        HttpManager.post(requestUrl, userAccount, new AccountLoginCallback(callback));
    }

    public static void accountRegister(String userAccount, Callback<String> callback) {
        String requestUrl = HttpManager.getServiceUrl("zeus_account_register");
        // Same rule as accountLogin, with a register-specific message.
        if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(userAccount)) {
            if (callback != null) {
                callback.onFailed(-5, "account register failed,url or body is null");
            }
            return;
        }
        HttpManager.post(requestUrl, userAccount, new RegisterCallback(callback));
    }

    public static void userLogin(String params, Callback<LoginInfo> callback) {
        String loginUrl = HttpManager.getServiceUrl("user_login");
        if (!TextUtils.isEmpty(loginUrl)) {
            // params goes into the checksum query parameter and the POST body is null. For
            // example, "a=1&b" is sent as "checksum=a%3D1%26b".
            loginUrl = loginUrl + "?checksum=" + URLEncoder.encode(params);
            HttpManager.post(loginUrl, null, new LoginCallback(callback));
        }
    }

    public static void phoneLogin(String params, Callback<LoginInfo> callback) {
        // Same shape as userLogin, sent to the phone endpoint with PhoneLoginCallback.
        String loginUrl = HttpManager.getServiceUrl("phone_login");
        if (!TextUtils.isEmpty(loginUrl)) {
            loginUrl = loginUrl + "?checksum=" + URLEncoder.encode(params);
            HttpManager.post(loginUrl, null, new PhoneLoginCallback(callback));
        }

    }

    public static void requestPhoneCode(String params, Callback<String> callback) {
        String url = HttpManager.getServiceUrl("phone_get_code");
        if (!TextUtils.isEmpty(url)) {
            // Same checksum query as the login calls; no callback fires when the endpoint is
            // missing.
            url = url + "?checksum=" + URLEncoder.encode(params);
            HttpManager.post(url, null, new PhoneCodeCallback(callback));
        }

    }

    public static void useRedeemCode(String cdkey, String roleId, RequestCallback callback) {
        // Checked first, so an offline device fails with -4 before any URL lookup.
        boolean isValid = NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext());
        if (!isValid) {
            String errorMsg = "[use cd key failed] network unavailable";
            LogUtils.e(TAG, errorMsg);
            if (callback != null) {
                callback.onFailed(-4, errorMsg);
            }
            return;
        }
        // A null or empty roleId becomes "", so the extra parameter is always present. For
        // example, code "AB 12" with no role gives "?code=AB+12&extra=".
        if (TextUtils.isEmpty(roleId)) {
            roleId = "";
        }

        String requestUrl = HttpManager.getServiceUrl("use_redeem_code");
        // Unlike the offline case, a missing endpoint returns without calling the callback.
        if (TextUtils.isEmpty(requestUrl)) {
            return;
        }
        requestUrl = requestUrl + "?code=" + URLEncoder.encode(cdkey);
        requestUrl = requestUrl + "&extra=" + URLEncoder.encode(roleId);
        HttpManager.get(requestUrl, new UseCdKeyCallback(callback));
    }

    public static void confirmGiftBag(String magicNum, RequestCallback callback) {
        String url = HttpManager.getServiceUrl("gift_bag_confirm");
        if (!TextUtils.isEmpty(url)) {
            try {
                // Encoded explicitly as UTF-8, unlike the one-argument calls above.
                url = url + "?magicNum=" + URLEncoder.encode(magicNum, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpManager.get(url, new ResponseMessageCallback(callback));
        } else if (callback != null) {
            callback.onFailed(-5, "gift bag confirm failed,url is null");
        }
    }

    public static void loadGiftBagList(String productId, String serverId, String roleId, RequestCallback callback) {
        String loadGiftBagListUrl = HttpManager.getServiceUrl("load_gift_bag_list");
        if (!TextUtils.isEmpty(loadGiftBagListUrl)) {
            try {
                // Query names differ from the parameter names: productId is sent as accountId,
                // serverId as roleId and roleId as realmId.
                loadGiftBagListUrl = loadGiftBagListUrl + "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8");
                loadGiftBagListUrl = loadGiftBagListUrl + "&accountId=" + URLEncoder.encode(productId, "UTF-8");
                loadGiftBagListUrl = loadGiftBagListUrl + "&roleId=" + URLEncoder.encode(serverId, "UTF-8");
                loadGiftBagListUrl = loadGiftBagListUrl + "&realmId=" + URLEncoder.encode(roleId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpManager.get(loadGiftBagListUrl, new DataCheckCallback(callback));
        } else if (callback != null) {
            callback.onFailed(-5, "request gift bag list failed,url is null");
        }
    }

    /**
     * No callback fires when the endpoint is missing.
     */
    public static void loadUserPortrait(Callback<JSONObject> callback) {
        String url = HttpManager.getServiceUrl("load_user_portrait");
        if (!TextUtils.isEmpty(url)) {
            HttpManager.get(url, new PortraitCallback(callback));
        }
    }

    public static void loadGameMessage(RequestCallback callback) {
        String url = HttpManager.getServiceUrl("zeus_load_game_message");
        if (!TextUtils.isEmpty(url)) {
            try {
                // appKey and channel name come from ZeusSDK. loadCashOutHistory,
                // loadPublisherExtraParams and loadProductIdInfo follow the same pattern, each
                // with its own second parameter.
                url = url + "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8");
                url = url + "&channel=" + URLEncoder.encode(ZeusSDK.getInstance().getChannelName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpManager.get(url, new GameMessageCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(-1, "url is null.");
            }
        }
    }

    public static void checkSensitiveWords(String content, ContentType contentType, RequestCallback callback) {
        String url = HttpManager.getServiceUrl("zeus_sensitive_words_check");
        // The URL, content and contentType are all required; otherwise the callback gets
        // onFailed(-1).
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(content) && contentType != null) {
            try {
                org.json.JSONObject reqBody = new org.json.JSONObject();
                reqBody.put("appKey", ZeusSDK.getInstance().getAppKey());
                reqBody.put("channel", ZeusSDK.getInstance().getChannelName());
                reqBody.put("userId", ZeusSDK.getInstance().getUserId());
                // The content is sent as Base64 of its UTF-8 bytes, while SensitiveWordCallback
                // receives the original text.
                reqBody.put("content", Base64Utils.encode(content.getBytes("UTF-8")));
                reqBody.put("bizType", contentType);
                HttpManager.post(url, reqBody.toString(), new SensitiveWordCallback(callback, content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.onFailed(-1, "url is null or params error.");
            }
        }
    }

    public static void verifyRealNameCertification(String authId, String idName, String idNum, RequestCallback callback) {
        String url = HttpManager.getServiceUrl("zeus_real_name_certification_verify");
        // The URL and all three identity fields must be non-empty. The body carries authId as ai,
        // idName as name and idNum as idNum.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(authId) || TextUtils.isEmpty(idName) || TextUtils.isEmpty(idNum)) {
            if (callback != null) {
                callback.onFailed(-1, "url is null or params error.");
            }
            return;
        }

        try {
            org.json.JSONObject reqBody = new org.json.JSONObject();
            reqBody.put("appKey", ZeusSDK.getInstance().getAppKey());
            reqBody.put("userId", ZeusSDK.getInstance().getUserId());
            reqBody.put("ai", authId);
            reqBody.put("name", idName);
            reqBody.put("idNum", idNum);
            HttpManager.post(url, reqBody.toString(), new RealNameCertCallback(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void submitRealNameCertification(String clientId, int taskType, int authStatus, String clientIp, String birth,
                                                   RequestCallback callback) {
        String url = HttpManager.getServiceUrl("zeus_real_name_certification_report");
        // Besides the URL, only clientId and clientIp are required; taskType and authStatus are
        // sent as given.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientIp)) {
            if (callback != null) {
                callback.onFailed(-1, "url is null or params error.");
            }
            return;
        }

        try {
            // Hyphens are stripped from both ids; for example, "ab-cd-ef" becomes "abcdef".
            String authId = clientId.replace("-", "");
            String ip = clientIp.replace("-", "");
            org.json.JSONObject reqBody = new org.json.JSONObject();
            reqBody.put("appKey", ZeusSDK.getInstance().getAppKey());
            reqBody.put("si", authId);
            reqBody.put("bt", taskType);
            // Current time in whole seconds; for example, 12345678 ms gives 12345.
            reqBody.put("ot", System.currentTimeMillis() / 1000L);
            reqBody.put("ct", authStatus);
            reqBody.put("di", ip);
            // A null or empty birth is sent as "".
            reqBody.put("pi", TextUtils.isEmpty(birth) ? "" : birth);
            HttpManager.post(url, reqBody.toString(), new RealNameReportCallback(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void queryRealNameCertification(String authId, RequestCallback callback) {
        String url = HttpManager.getServiceUrl("zeus_real_name_certification_query");
        if (!TextUtils.isEmpty(url)) {
            try {
                url = url + "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8");
                // authId is sent as the ai parameter, next to appKey.
                url = url + "&ai=" + URLEncoder.encode(authId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpManager.get(url, new RealNameQueryCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(-1, "url is null.");
            }
        }
    }

    public static void loadPublisherExtraParams(RequestCallback callback) {
        String url = HttpManager.getServiceUrl("zeus_load_publisher_extra_params");
        if (!TextUtils.isEmpty(url)) {
            try {
                url = url + "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8");
                url = url + "&publisher=" + URLEncoder.encode(ZeusSDK.getInstance().getGamePublisher(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpManager.get(url, new PublisherExtraParamsCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(-1, "url is null.");
            }
        }
    }

    public static void cashOut(String transInfo, RequestCallback callback) {
        String url = HttpManager.getServiceUrl("zeus_cash_out");
        // transInfo is posted unchanged and, like the URL, must be non-empty.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(transInfo)) {
            HttpManager.post(url, transInfo, new CashOutCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(-1, "url is null or req params is null.");
            }
        }
    }

    public static void queryCashOutOrder(String cpBizNo, RequestCallback callback) {
        String url = HttpManager.getServiceUrl("zeus_cash_out_order_query");
        if (!TextUtils.isEmpty(url)) {
            try {
                url = url + "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8");
                url = url + "&channel=" + URLEncoder.encode(ZeusSDK.getInstance().getChannelName(), "UTF-8");
                url = url + "&cpBizNo=" + URLEncoder.encode(cpBizNo, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpManager.get(url, new CashOutOrderCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(-1, "url is null.");
            }
        }
    }

    public static void loadCashOutHistory(RequestCallback callback) {
        String url = HttpManager.getServiceUrl("zeus_cash_out_history");
        if (!TextUtils.isEmpty(url)) {
            try {
                url = url + "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8");
                url = url + "&channel=" + URLEncoder.encode(ZeusSDK.getInstance().getChannelName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpManager.get(url, new CashOutHistoryCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(-1, "url is null.");
            }
        }
    }

    public static void refreshUserToken(String refreshToken, boolean isPhone, Callback<TokenRefreshResult> callback) {
        String url;
        // isPhone selects the phone or the regular refresh endpoint. Both send the token in the
        // refreshToken query parameter with a null body. Nothing is sent when the chosen endpoint
        // is missing.
        if (isPhone) {
            url = HttpManager.getServiceUrl("phone_user_refresh");
        } else {
            url = HttpManager.getServiceUrl("user_refresh");
        }
        if (!TextUtils.isEmpty(url)) {
            url = url + "?refreshToken=" + URLEncoder.encode(refreshToken);
            HttpManager.post(url, null, new UserRefreshCallback(callback));
        }
    }

    public static void loadProductIdInfo(RequestCallback callback) {
        String url = HttpManager.getServiceUrl("zeus_load_product_id_info");
        if (!TextUtils.isEmpty(url)) {
            try {
                url = url + "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8");
                // sdkName is the pay platform reported by ZeusSDK.
                url = url + "&sdkName=" + URLEncoder.encode(ZeusSDK.getInstance().getPayPlatform(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpManager.get(url, new ProductIdInfoCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(-1, "url is null.");
            }
        }
    }

    /**
     * Posts info as is, with no caller callback; a missing endpoint skips the upload.
     */
    public static void uploadDeviceInfo(String info) {
        String url = HttpManager.getServiceUrl("upload_device_info");
        if (!TextUtils.isEmpty(url)) {
            HttpManager.post(url, info, new UploadDeviceInfoCallback());
        }

    }

    public static void uploadCrackInfo(String params) {
        Context context = ZeusSDK.getInstance().getContext();
        // Returns quietly without a context or network. Otherwise it puts device identifiers, the
        // app signature and params into a fastjson object.
        if (context == null || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("deviceId", UUIDUtils.getUUID(context));
            info.put("androidId", DeviceUtils.getAndroidId(context));
            info.put("imei", DeviceUtils.getIMEI(context));
            info.put("appSign", AppUtils.getSign(context));
            info.put("extra", params);
            LogUtils.d(TAG, "[info] " + info.toString());
            String url = HttpManager.getServiceUrl("upload_crack_info");
            if (!TextUtils.isEmpty(url)) {
                HttpManager.post(url, info.toJSONString(), new UploadInfoCallback());
            }
        } catch (Exception e) {
            // Exceptions from reading device data or building the body are logged, and nothing is
            // sent.
            LogUtils.e(TAG, "JSONException", e);
        }
    }

    public static void uploadPayOrderInfo(String payOrderInfo, RequestCallback callback) {
        String url = HttpManager.getServiceUrl("upload_pay_order_info");
        // Both the URL and payOrderInfo must be non-empty; otherwise nothing is sent and the
        // callback is not called.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(payOrderInfo)) {
            HttpManager.post(url, payOrderInfo, new PayOrderUploadCallback(callback));
        }
    }

    public static void checkVersionUpdate(RequestCallback callback) {
        String requestUrl = HttpManager.getServiceUrl("zeus_check_version_update");
        if (!TextUtils.isEmpty(requestUrl)) {
            try {
                requestUrl = requestUrl + "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8");
                requestUrl = requestUrl + "&channel=" + URLEncoder.encode(ZeusSDK.getInstance().getChannelName(), "UTF-8");
                // The version code is appended without encoding.
                requestUrl = requestUrl + "&versionCode=" + ZeusSDK.getInstance().getAppVersionCode();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpManager.get(requestUrl, new VersionCheckCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(-1, "url is null.");
            }
        }
    }

    /**
     * The URL is used as given rather than resolved through getServiceUrl or resolveUrl, though
     * HttpManager still adds headers and failure reporting. The callback is not wrapped, and
     * requestUrl behaves the same way.
     */
    public static void fetchUrl(String url, RequestCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            HttpManager.get(url, callback);
        }
    }

    public static void requestUrl(String url, RequestCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            HttpManager.get(url, callback);
        }
    }

    /**
     * Loads the remote switches for this game and channel. A missing endpoint sends nothing.
     */
    public static void loadZeusEntry(RequestCallback callback) {
        String url = HttpManager.getServiceUrl("load_zeus_entry");
        if (!TextUtils.isEmpty(url)) {
            try {
                url = url + "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8");
                url = url + "&channel=" + URLEncoder.encode(ZeusSDK.getInstance().getChannelName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The caller's callback is passed on without a per-request callback in between.
            HttpManager.get(url, callback);
        }
    }
}
