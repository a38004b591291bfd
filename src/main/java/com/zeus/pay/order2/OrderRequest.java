/*
 * Submits a payment order to the server. It checks that a login token is stored, flattens
 * PayParams and the channel id into string parameters, and signs them. It then lowercases the
 * signature, sends the map as JSON through UserApi, and routes the reply through an OrderCallback
 * that carries the order id.
 */
package com.zeus.pay.order2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.internal.account.TokenStorage;
import com.zeus.core.network.UserApi;
import com.zeus.core.internal.sign.SignUtils;
import com.zeus.core.callback.Callback;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.param.PayParams;

import java.util.HashMap;
import java.util.Map;

public class OrderRequest {

    static final String TAG = "com.zeus.pay.a.b.d";

    public static void submitOrder(PayParams payParams, Callback<OrderInfo> callback){
        // Without a stored token nothing is sent, and the caller is failed synchronously with code
        // -2.
        if(TextUtils.isEmpty(TokenStorage.getToken(ZeusSDK.getInstance().getContext()))) {
            LogUtils.e(TAG, "[order to server failed] token is null");
            callback.onFailed(-2, "[order to server failed] token is null");
            return;
        }
        String orderId = payParams.getOrderID();
        Map<String, String> params = new HashMap<>();
        params.put("channelID", "" + ZeusSDK.getInstance().getChannelId());
        params.put("orderID", payParams.getOrderID());
        params.put("devOrderID", payParams.getDevOrderId());
        params.put("productID", payParams.getProductId());
        params.put("productName", payParams.getProductName());
        params.put("productDesc", payParams.getProductDesc());
        // The amount is price times 100 times quantity, e.g. price 6 and quantity 2 give 1200.
        params.put("money", "" + (payParams.getPrice() * 100 * payParams.getBuyNum()));
        params.put("extension", payParams.getExtraMessage());
        params.put("signType", "md5");
        // The signature covers every entry put so far, including signType, and is stored under
        // "sign" only afterwards, so it never signs itself.
        String sign = SignUtils.sign(params);
        if(TextUtils.isEmpty(sign)) {
            LogUtils.e(TAG, "[order to server failed] sign is null");
            // Uses the same -2 code as the missing-token case, so the two are told apart only by
            // message.
            callback.onFailed(-2, "[order to server failed] sign is null");
            return;
        }
        sign = sign.toLowerCase();
        LogUtils.d(TAG, "[sign params] " + sign);
        params.put("sign", sign);
        String jsonString =  ((JSONObject)JSON.toJSON(params)).toString();
        LogUtils.d(TAG, "[order to server params] " +  jsonString);
        UserApi.createPaymentOrder(jsonString, new OrderCallback(orderId, callback));
    }
}
