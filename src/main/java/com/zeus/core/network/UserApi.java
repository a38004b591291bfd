/*
 * Builds requests to the SDK's server endpoints and pairs each with a callback class that parses
 * the reply. Most methods look up their endpoint by key through NetRequest.getApiUrl, append
 * URL-encoded query parameters or pass a body string, and hand the URL and parser to
 * NetRequest.request. When the endpoint is missing, syncAutoUser, loadGiftBagList, confirmGiftBag
 * and realNameCertify report -5 to the callback, while the other methods return without calling
 * it. The two upload methods use parsers that only log.
 */
package com.zeus.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.internal.account.model.LoginResult;
import com.zeus.core.internal.device.DeviceIdProvider;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.Callback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.AppUtils;
import com.zeus.core.utils.DeviceUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 服务端接口请求
 */
public final class UserApi {

    /**
     * Shared tag for log lines written here and by the parser callbacks in this package.
     */
    static final String TAG = "com.zeus.core.b.g.u";

    /**
     * 从服务器获取配置信息
     */
    public static void loadZeusEntry(RequestCallback callback) {
        String url = NetRequest.getApiUrl("load_zeus_entry");
        if (TextUtils.isEmpty(url)) {
            // Fallback used when no endpoint is configured under the key; NetRequest.buildApiUrl
            // turns the fixed path into a full URL.
            url = NetRequest.buildApiUrl("/yunsdk/remoteconfig/entrypoint/v2");
        }
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> headers = new HashMap<>();
            // 使用缓存的ETag，没有缓存时使用默认值
            String etag = ZeusCache.getInstance().getString(String.valueOf(url.hashCode()));
            if (TextUtils.isEmpty(etag)) {
                // With no cached ETag a fixed value is used, so the If-None-Match header is sent
                // on every call.
                etag = "abc";
            }
            headers.put("If-None-Match", etag);
            NetRequest.request(url, headers, new ZeusEntryCallback(callback));
        }
    }

    /**
     * 上传设备信息
     */
    public static void uploadDeviceInfo(String imsis) {
        String url = NetRequest.getApiUrl("upload_device_info");
        if (!TextUtils.isEmpty(url)) {
            // imsis goes as the request body; UploadDeviceInfoCallback only logs the reply.
            NetRequest.request(url, imsis, new UploadDeviceInfoCallback());
        }
    }

    /**
     * 登录
     *
     * @param sign 校验参数
     */
    public static void login(String sign, Callback<LoginResult> callback) {
        String url = NetRequest.getApiUrl("user_login");
        if (!TextUtils.isEmpty(url)) {
            StringBuilder loginUrl = new StringBuilder(url).append("?checksum=");
            // The one-argument URLEncoder.encode uses the platform default charset, unlike the
            // explicit UTF-8 form used further down.
            loginUrl.append(URLEncoder.encode(sign));
            // The cast selects the body-taking overload of NetRequest.request, with a null body.
            NetRequest.request(loginUrl.toString(), (String) null, new LoginCallback(callback));
        }
    }

    /**
     * 同步第三方账号与自动登录账号
     */
    public static void syncAutoUser(String thirdPlat, String thirdId, String autoId, RequestCallback callback) {
        String url = NetRequest.getApiUrl("sync_auto_user");
        if (!TextUtils.isEmpty(url)) {
            StringBuilder loginUrl = new StringBuilder(url);
            loginUrl.append("?thirdPlat=").append(URLEncoder.encode(thirdPlat));
            loginUrl.append("&thirdId=").append(URLEncoder.encode(thirdId));
            loginUrl.append("&autoId=").append(URLEncoder.encode(autoId));
            // All three values are URL-encoded, so a null argument throws from URLEncoder before
            // any request is made.
            NetRequest.request(loginUrl.toString(), new SyncAutoUserCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(-5, "bad url:" + url);
            }
        }
    }

    /**
     * 认证用户信息
     */
    @Deprecated
    public static void authUser(JSONObject userInfo, Callback<JSONObject> callback) {
        String url = NetRequest.getApiUrl("user_auth");
        if (!TextUtils.isEmpty(url)) {
            // userInfo must be non-null; its JSON text is the body, and UserDataCallback hands
            // back the reply's data object.
            NetRequest.request(url, userInfo.toJSONString(), new UserDataCallback(callback));
        }
    }

    /**
     * 加载用户画像
     */
    public static void loadUserPortrait(Callback<JSONObject> callback) {
        String url = NetRequest.getApiUrl("load_user_portrait");
        if (!TextUtils.isEmpty(url)) {
            NetRequest.request(url, new UserPortraitCallback(callback));
        }
    }

    /**
     * 创建支付订单
     */
    public static void createPaymentOrder(String payInfo, RequestCallback callback) {
        String url = NetRequest.getApiUrl("payment_order");
        if (!TextUtils.isEmpty(url)) {
            NetRequest.request(url, payInfo, new PaymentOrderCallback(callback));
        }
    }

    /**
     * 查询支付结果
     */
    public static void checkPayResult(String orderId, RequestCallback callback) {
        String url = NetRequest.getApiUrl("check_pay_result");
        if (!TextUtils.isEmpty(url)) {
            StringBuilder checkUrl = new StringBuilder(url);
            // orderId is the only query parameter and is encoded with the default charset.
            checkUrl.append("?orderId=").append(URLEncoder.encode(orderId));
            NetRequest.request(checkUrl.toString(), new PayResultCallback(callback));
        }
    }

    /**
     * 使用兑换码
     */
    public static void useRedeemCode(String redeemCode, String extra, RequestCallback callback) {
        Context context = ZeusSDK.getInstance().getContext();
        // Network availability is checked before anything else, and its absence is reported as -4
        // without building a URL.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogUtils.e(TAG, "[use cd key failed] network unavailable");
            if (callback != null) {
                callback.onFailed(-4, "[use cd key failed] network unavailable");
            }
            return;
        }

        if (TextUtils.isEmpty(extra)) {
            // URLEncoder.encode throws on null, so an absent extra is sent as an empty value, as
            // in "extra=" with nothing after it.
            extra = "";
        }
        String host = NetRequest.getApiUrl("use_redeem_code");
        if (!TextUtils.isEmpty(host)) {
            // Example: code "AB 12" with empty extra appends ?code=AB+12&extra= to the endpoint
            // URL.
            StringBuilder builder = new StringBuilder(host).append("?code=").append(URLEncoder.encode(redeemCode));
            builder.append("&extra=").append(URLEncoder.encode(extra));
            NetRequest.request(builder.toString(), new RedeemCodeCallback(callback));
        }
    }

    /**
     * 获取礼包码列表
     */
    public static void loadGiftBagList(String accountId, String roleId, String realmId, RequestCallback callback) {
        String url = NetRequest.getApiUrl("load_gift_bag_list");
        if (!TextUtils.isEmpty(url)) {
            StringBuilder headUrl = new StringBuilder(url).append("?appKey=");
            try {
                // The app key from ZeusSDK comes first, then the three caller IDs, all UTF-8
                // encoded.
                headUrl.append(URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8"));
                headUrl.append("&accountId=").append(URLEncoder.encode(accountId, "UTF-8"));
                headUrl.append("&roleId=").append(URLEncoder.encode(roleId, "UTF-8"));
                headUrl.append("&realmId=").append(URLEncoder.encode(realmId, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this handler is not expected to run;
                // the request below is sent either way.
                e.printStackTrace();
            }
            NetRequest.request(headUrl.toString(), new GiftBagListCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(-5, "request gift bag list failed,url is null");
            }
        }
    }

    /**
     * 礼包码确认领取
     */
    public static void confirmGiftBag(String magicNum, RequestCallback callback) {
        String url = NetRequest.getApiUrl("gift_bag_confirm");
        if (!TextUtils.isEmpty(url)) {
            StringBuilder headUrl = new StringBuilder(url).append("?magicNum=");
            try {
                headUrl.append(URLEncoder.encode(magicNum, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // SimpleResultCallback passes the server message to onSuccess when the confirmation
            // succeeds.
            NetRequest.request(headUrl.toString(), new SimpleResultCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(-5, "gift bag confirm failed,url is null");
            }
        }
    }

    /**
     * 上传crack包信息
     */
    public static void uploadCrackInfo(String crackInfo) {
        Context context = ZeusSDK.getInstance().getContext();
        // Nothing is collected or sent without a context and an available network.
        if (context == null || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        try {
            // The body combines device identifiers, the app signature and the caller's text under
            // extra.
            JSONObject info = new JSONObject();
            info.put("deviceId", DeviceIdProvider.getDeviceId(context));
            info.put("androidId", DeviceUtils.getAndroidId(context));
            info.put("imei", DeviceUtils.getIMEI(context));
            info.put("appSign", AppUtils.getSign(context));
            info.put("extra", crackInfo);

            LogUtils.d(TAG, "[info] " + info.toString());
            String url = NetRequest.getApiUrl("upload_crack_info");
            if (!TextUtils.isEmpty(url)) {
                NetRequest.request(url, info.toJSONString(), new UploadCrackInfoCallback());
            }
        } catch (Exception e) {
            // An exception while collecting identifiers or building the body is logged, and the
            // upload is dropped.
            LogUtils.e(TAG, "JSONException", e);
        }
    }

    /**
     * 实名认证
     */
    public static void realNameCertify(String realName, String idCard, Callback<Integer> callback) {
        String url = NetRequest.getApiUrl("real_name_certification");
        if (!TextUtils.isEmpty(url)) {
            StringBuilder loginUrl = new StringBuilder(url);
            try {
                // Both values are sent as UTF-8 query parameters; CertificationCallback turns the
                // reply into an age or a failure.
                loginUrl.append("?realName=").append(URLEncoder.encode(realName, "UTF-8"));
                loginUrl.append("&idCard=").append(URLEncoder.encode(idCard, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            NetRequest.request(loginUrl.toString(), new CertificationCallback(callback));
        } else {
            if (callback != null) {
                callback.onFailed(-5, "certification failed,url is null");
            }
        }
    }

    /**
     * Passes the caller's URL and callback straight to NetRequest with no parser in between; an
     * empty URL is ignored without calling back.
     */
    public static void sendRequest(String url, RequestCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            NetRequest.request(url, callback);
        }
    }

    /**
     * Same behaviour as sendRequest.
     */
    public static void requestUrl(String url, RequestCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            NetRequest.request(url, callback);
        }
    }

}
