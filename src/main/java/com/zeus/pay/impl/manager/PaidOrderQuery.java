/*
 * Collects one result per cached order and answers the listener once. The count given to the
 * constructor must match the number of OrderResult callbacks that will arrive, because the
 * listener is called only when waiting reaches zero. The fields have no locking; per the class
 * doc, results arrive on the main thread.
 */
package com.zeus.pay.impl.manager;

import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.impl.manager.cache.model.PayOrderCacheModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the server's pay results of several cached orders (they arrive on the main thread) and
 * answers once, with the paid ones.
 */
class PaidOrderQuery {

    final OnQueryPayOrderListener listener;
    final List<PayOrderInfo> paidOrders = new ArrayList<>();
    /**
     * The number of results still expected; it starts at count.
     */
    int waiting;

    /**
     * With count 0 no answer is ever sent, because the first onResult takes waiting to -1.
     */
    PaidOrderQuery(int count, OnQueryPayOrderListener listener) {
        this.waiting = count;
        this.listener = listener;
    }

    void onResult(PayOrderCacheModel order, boolean paid) {
        if (paid) {
            PayOrderInfo info = new PayOrderInfo();
            info.setZeusOrderId(order.getZeusOrderId());
            // The cached game order id becomes the game-facing orderId.
            info.setOrderId(order.getGameOrderId());
            info.setChannelOrderId(order.getChannelOrderId());
            info.setProductId(order.getProductId());
            info.setProductName(order.getProductName());
            info.setDeveloperPayload(order.getDeveloperPayload());
            paidOrders.add(info);
        }
        // Example: count 3, two paid and one failed. After the third result waiting is 0 and the
        // listener gets a list of 2. Any further result takes waiting below 0 and sends nothing.
        if (--waiting == 0 && listener != null) {
            listener.onQuerySuccess(paidOrders);
        }
    }

    /**
     * The server's answer for one order: success means paid.
     */
    static class OrderResult implements RequestCallback {

        final PaidOrderQuery query;
        final PayOrderCacheModel order;

        OrderResult(PaidOrderQuery query, PayOrderCacheModel order) {
            this.query = query;
            this.order = order;
        }

        @Override
        public void onSuccess(String data) {
            query.onResult(order, true);
        }

        @Override
        public void onFailed(int code, String msg) {
            // A failure of any code counts as not paid; it is only logged, never passed to the
            // listener.
            LogUtils.d(PayManager.TAG, "[order not paid] " + order.getZeusOrderId() + ",code=" + code + ",msg=" + msg);
            query.onResult(order, false);
        }
    }
}
