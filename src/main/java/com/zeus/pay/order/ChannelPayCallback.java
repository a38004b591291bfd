/*
 * Passed to the channel as its OnChannelPayListener for one PayInfo, and wraps the game's
 * OnPayListener. On success it adds the price to UserStatus, fires event 6, copies the channel
 * result into a PayOrderInfo and calls the game. On failure it fires event 5 and passes the code
 * and message through. The game's onPayCancel is never called from here.
 */
package com.zeus.pay.order;

import com.zeus.core.impl.ZeusEventManager;
import com.zeus.core.impl.usage.UserStatus;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;

/**
 * Turns the channel's answer into the game's: a paid order counts towards the player's pay
 * amount and reaches the game as a PayOrderInfo.
 */
final class ChannelPayCallback implements OnChannelPayListener {

    final PayInfo payInfo;
    final OnPayListener listener;

    ChannelPayCallback(PayInfo payInfo, OnPayListener listener) {
        this.payInfo = payInfo;
        this.listener = listener;
    }

    @Override
    public void onPaySuccess(ChannelPayResult result) {
        LogUtils.d(PayFlow.LOG_TAG, "[channel pay success] " + result);
        // The amount comes from the PayInfo that was sent, not from the channel result; a 600 fen
        // order adds 600. getPayParams() must not be null here, or this line throws.
        UserStatus.addPayAmount(payInfo.getPayParams().getPrice());
        ZeusEventManager.getInstance().onEvent(6, "pay success");
        PayOrderInfo orderInfo = new PayOrderInfo();
        orderInfo.setZeusOrderId(result.getZeusOrderId());
        orderInfo.setOrderId(result.getOrderId());
        orderInfo.setChannelOrderId(result.getChannelOrderId());
        orderInfo.setProductId(result.getProductId());
        orderInfo.setProductName(result.getProductName());
        orderInfo.setDeveloperPayload(result.getDeveloperPayload());
        // With a null listener the amount is still counted and the event still fires; only the
        // game is not told.
        if (listener != null) {
            listener.onPaySuccess(orderInfo);
        }
    }

    @Override
    public void onPayFailed(int code, String msg) {
        LogUtils.w(PayFlow.LOG_TAG, "[channel pay failed] code=" + code + ",msg=" + msg);
        ZeusEventManager.getInstance().onEvent(5, "pay failed");
        if (listener != null) {
            listener.onPayFailed(code, msg);
        }
    }
}
