/*
 * Delivers query results. A non-empty list goes to the listener, if there is one, and then every
 * order is reported to PayManager as a channel_query_success event, even when there is no
 * listener. A null or empty list is delivered as onQueryFailed(12001) instead, and no event is
 * reported.
 */
package com.zeus.pay.impl.manager;

import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.entity.PayOrderInfo;

import java.util.Iterator;
import java.util.List;

class QuerySuccessTask implements Runnable {

    final QueryListenerProxy proxy;
    final List orders;

    QuerySuccessTask(QueryListenerProxy proxy, List orders) {
        this.proxy = proxy;
        this.orders = orders;
    }

    @Override
    public void run() {
        if (orders != null && orders.size() > 0) {
            if (proxy.listener != null) {
                proxy.listener.onQuerySuccess(orders);
                LogUtils.d(PayManager.TAG, "[onQuerySuccess return] " + orders);
            }
            // The raw list is iterated as PayOrderInfo, so each element must be one.
            Iterator<PayOrderInfo> iterator = orders.iterator();
            while (iterator.hasNext()) {
                PayOrderInfo info = iterator.next();
                proxy.manager.reportPayEvent("channel_query_success", info);
            }
        } else {
            if (proxy.listener != null) {
                proxy.listener.onQueryFailed(12001, "PayOrderInfo is null");
            }
        }
    }
}
