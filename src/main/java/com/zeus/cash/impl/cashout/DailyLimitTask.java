/*
 * Runnable that fails the task's listener with code 13004 and a fixed message; with no listener it
 * does nothing.
 */
package com.zeus.cash.impl.cashout;

/**
 * Today's cash-outs are used up (5 a day).
 */
final class DailyLimitTask implements Runnable {
    final CashOutRequestTask task;

    DailyLimitTask(CashOutRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onFailed(13004, "今日提现次数已达上限", task.info);
        }
    }
}
