/*
 * Parses the body into one CashOutOrderInfo with fastjson, then posts the listener call to the
 * main thread. A parse exception becomes a failure with code -3 through the same onFailed path, so
 * both outcomes reach the listener on the main thread. The order id given at construction goes
 * with every failure so the caller can tell its queries apart.
 */
package com.zeus.cash.impl.cashout;

import com.alibaba.fastjson.JSON;
import com.zeus.cash.api.OnQueryCashOutOrderListener;
import com.zeus.cash.api.entity.CashOutOrderInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * Server answer of an order query, parsed and handed to the caller on the main thread.
 */
final class OrderResponseCallback implements RequestCallback {
    final OnQueryCashOutOrderListener listener;
    final String orderId;

    OrderResponseCallback(OnQueryCashOutOrderListener listener, String orderId) {
        this.listener = listener;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String result) {
        // order is final so the posted runnable can capture it.
        final CashOutOrderInfo order;
        try {
            order = JSON.parseObject(result, CashOutOrderInfo.class);
        } catch (Exception e) {
            LogUtils.e(CashOutManager.TAG, "[cash out order parse failed] " + e.getMessage());
            onFailed(-3, "data error.");
            return;
        }
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(order);
                }
            }
        });
    }

    @Override
    public void onFailed(final int code, final String msg) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The id passed here is the one this callback was built with, not a value
                    // taken from the response.
                    listener.onFailed(code, msg, orderId);
                }
            }
        });
    }
}
