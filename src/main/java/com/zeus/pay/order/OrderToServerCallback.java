/*
 * Receives the result of submitting the Zeus order to the server. On success the payment continues
 * through PayFlow.channelPay with the PayInfo built before the request; on failure the flow ends
 * and the game's listener is told.
 */
package com.zeus.pay.order;

import com.zeus.core.impl.ZeusEventManager;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.impl.ifc.IPayService;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.pay.order2.OrderInfo;

/**
 * Continues a pay flow after the server order call; payInfo is the same object built by startPay,
 * so the channel pays the order the server knows.
 */
final class OrderToServerCallback implements Callback<OrderInfo> {

    final IPayService payService;
    final PayInfo payInfo;
    final OnPayListener listener;

    OrderToServerCallback(IPayService payService, PayInfo payInfo, OnPayListener listener) {
        this.payService = payService;
        this.payInfo = payInfo;
        this.listener = listener;
    }

    @Override
    public void onSuccess(OrderInfo orderInfo) {
        PayFlow.trackPayEvent(this.payInfo, "zeus_pay_order_success");
        LogUtils.d(PayFlow.LOG_TAG, "[order to server success] continue to pay.");
        // The OrderInfo returned by the server is not used; the channel is paid with payInfo
        // exactly as it was submitted.
        PayFlow.channelPay(this.payService, this.payInfo, this.listener);
    }

    @Override
    public void onFailed(int code, String msg) {
        PayFlow.trackPayEvent(this.payInfo, "zeus_pay_order_failed");
        LogUtils.e(PayFlow.LOG_TAG, "[order to server failed] code=" + code + ",msg=" + msg);
        // Event 5 closes the event 3 "pay start" that PayFlow.startPay raised.
        ZeusEventManager.getInstance().onEvent(5, "pay failed");
        if (this.listener != null) {
            // Failure code 11 is the same one PayFlow uses when the network is unavailable.
            this.listener.onPayFailed(11, "order to server failed.");
        }
    }
}
