/*
 * Runnable that answers a history query with CashOutManager.cashOutHistory as read at run time.
 * The value may be null if a successful cash-out cleared the cache after the task was queued.
 */
package com.zeus.cash.impl.cashout;

import com.zeus.cash.api.OnQueryCashOutHistoryListener;

final class NotifyCachedHistoryTask implements Runnable {
    final OnQueryCashOutHistoryListener listener;

    NotifyCachedHistoryTask(OnQueryCashOutHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onSuccess(CashOutManager.cashOutHistory);
        }
    }
}
