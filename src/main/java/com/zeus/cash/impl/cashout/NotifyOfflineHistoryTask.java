/*
 * Runnable that fails a history query with code -4 and a fixed message, the same code
 * NotifyOfflineOrderTask uses; a null listener makes it a no-op.
 */
package com.zeus.cash.impl.cashout;

import com.zeus.cash.api.OnQueryCashOutHistoryListener;

final class NotifyOfflineHistoryTask implements Runnable {
    final OnQueryCashOutHistoryListener listener;

    NotifyOfflineHistoryTask(OnQueryCashOutHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onFailed(-4, "网络异常");
        }
    }
}
