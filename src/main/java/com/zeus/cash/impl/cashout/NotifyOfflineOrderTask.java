/*
 * Runnable that fails an order query with code -4, the same code NotifyOfflineHistoryTask uses,
 * and returns the queried id; a null listener makes it a no-op.
 */
package com.zeus.cash.impl.cashout;

import com.zeus.cash.api.OnQueryCashOutOrderListener;

final class NotifyOfflineOrderTask implements Runnable {
    final OnQueryCashOutOrderListener listener;
    final String orderId;

    NotifyOfflineOrderTask(OnQueryCashOutOrderListener listener, String orderId) {
        this.listener = listener;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onFailed(-4, "网络异常", orderId);
        }
    }
}
