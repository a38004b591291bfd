package com.zeus.pay.order;

import com.zeus.analytics.entity.PayEvent;
import com.zeus.core.callback.Callback;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.pay.order2.OrderInfo;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.facade.PayManager;
import com.zeus.sdk.param.PayParams;

/**
 * Continues a pay flow after the server order call; params is the same object passed to startPay,
 * so changes here reach the channel pay.
 */
final class OrderToServerCallback implements Callback<OrderInfo> {

    final PayParams params;

    OrderToServerCallback(PayParams params) {
        this.params = params;
    }

    @Override
    public void onSuccess(OrderInfo orderInfo) {
        PayFlow.trackPayEvent(this.params, PayEvent.PayEventType.ORDER_ZEUS_SUCCESS);
        LogUtils.d(PayFlow.LOG_TAG, "[order to server success] continue to pay.");
        CPDebugLogUtils.d("[order to server success] continue to pay.");
        // The server's extension must be copied onto params before pay, or the channel pay runs
        // without the server order data.
        this.params.setExtension(orderInfo.getExtension());
        PayManager.getInstance().pay(this.params);
    }

    @Override
    public void onFailed(int code, String msg) {
        PayFlow.trackPayEvent(this.params, PayEvent.PayEventType.ORDER_ZEUS_FAILED);
        LogUtils.e(PayFlow.LOG_TAG, "[order to server failed] code=" + code + ",msg=" + msg);
        CPDebugLogUtils.e("[order to server failed] code=" + code + ",msg=" + msg);
        // Result code 11 is the same code startPay reports when the network is down, so the game
        // sees one failure code for both.
        AresSDK.getInstance().onResult(11, "order to server failed.");
    }
}
