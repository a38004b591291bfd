/*
 * Adapts the network layer's RequestCallback to a typed Callback<OrderInfo>. A successful raw
 * server response is wrapped together with the order id captured at construction. A failure passes
 * its code and message through unchanged. Both paths log first and then skip a null callback.
 */
package com.zeus.pay.impl.order;

import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.order2.OrderInfo;

/**
 * 订单回调
 */
final class OrderCallback implements RequestCallback {

    final String orderId;
    final Callback<OrderInfo> callback;

    OrderCallback(String zeusOrderId, Callback<OrderInfo> callback) {
        this.orderId = zeusOrderId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // Pairs the response with the stored order id, so the caller learns which order this
        // result belongs to.
        OrderInfo orderInfo = new OrderInfo(orderId, result);
        LogUtils.d(OrderRequest.TAG, "[order to server success] " + orderInfo);
        if (callback != null) {
            callback.onSuccess(orderInfo);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        LogUtils.w(OrderRequest.TAG, "[order to server failed] code=" + errorCode + ",msg=" + errorMsg);
        if (callback != null) {
            callback.onFailed(errorCode, errorMsg);
        }
    }
}
