/*
 * Runnable that fails an order query with code 13002 and a fixed message, returning the rejected
 * id so the caller can match the failure to its query; a null listener makes it a no-op.
 */
package com.zeus.cash.impl.cashout;

import com.zeus.cash.api.OnQueryCashOutOrderListener;

final class NotifyInvalidOrderIdTask implements Runnable {
    final OnQueryCashOutOrderListener listener;
    final String orderId;

    NotifyInvalidOrderIdTask(OnQueryCashOutOrderListener listener, String orderId) {
        this.listener = listener;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onFailed(13002, "提现订单id错误", orderId);
        }
    }
}
