/*
 * Builds and sends the server request that records a newly created payment order. submitOrder
 * first requires a login token. It then assembles a string map from the SDK settings and the
 * order's pay parameters, signs it, adds the lowercased signature and serialises the map to JSON.
 * The JSON goes to ServerApi with an OrderCallback that carries the order id. Both early failures
 * report code -2 to the callback and send nothing.
 */
package com.zeus.pay.impl.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.login.LoginManager;
import com.zeus.core.impl.internal.sign.SignUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.pay.order2.OrderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建订单后请求服务端同步订单信息
 */
public class OrderRequest {

    static final String TAG = "com.zeus.pay.impl.a.b.d";

    /**
     * 提交订单信息
     *
     * @param payInfo  支付消息
     * @param callback 结果回调
     */
    public static void submitOrder(PayInfo payInfo, Callback<OrderInfo> callback) {
        //没有token，请求失败
        String token = LoginManager.getToken(ZeusSDK.getInstance().getContext());
        // Without a token the call stops here, before payInfo is read at all.
        if (TextUtils.isEmpty(token)) {
            String msg = "[order to server failed] token is null";
            LogUtils.e(TAG, msg);
            if (callback != null) {
                callback.onFailed(-2, msg);
            }
            return;
        }
        String zeusOrderId = payInfo.getZeusOrderId();
        //参数map
        Map<String, String> params = new HashMap<>();
        // Numbers become strings by concatenation with an empty string, because the map holds only
        // String values; money on the price line is converted the same way.
        params.put("channelID", "" + ZeusSDK.getInstance().getChannelId());
        params.put("orderID", zeusOrderId);
        params.put("devOrderID", payInfo.getPayParams().getOrderId());//开发者订单号
        params.put("productID", payInfo.getPayParams().getProductId());
        params.put("productName", payInfo.getPayParams().getProductName());
        params.put("productDesc", payInfo.getPayParams().getProductDesc());
        params.put("money", "" + payInfo.getPayParams().getPrice());
        params.put("extension", payInfo.getPayParams().getDeveloperPayload());
        params.put("notifyUrl", ZeusSDK.getInstance().getNotifyUrl());
        // signType is put in before createSign runs, so it is part of the signed set, while sign
        // itself is added only afterwards.
        params.put("signType", "md5");
        String sign = SignUtils.createSign(params);
        if (TextUtils.isEmpty(sign)) {
            String msg = "[order to server failed] sign is null";
            LogUtils.e(TAG, msg);
            if (callback != null) {
                callback.onFailed(-2, msg);
            }
            return;
        }
        sign = sign.toLowerCase();
        LogUtils.d(TAG, "[order to server sign params] " + sign);
        params.put("sign", sign);
        // JSON.toJSON on a Map yields a JSONObject, which is then rendered as JSON text for the
        // request body.
        String paramsJson = ((JSONObject) JSON.toJSON(params)).toString();
        LogUtils.d(TAG, "[order to server params] " + paramsJson);
        ServerApi.submitPaymentOrder(paramsJson, new OrderCallback(zeusOrderId, callback));
    }
}
