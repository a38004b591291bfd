package com.zeus.cash.impl.cashout;

/**
 * The device date is not the server's date, so today's count cannot be trusted: the cash-out is
 * refused until the clock is right.
 */
final class ResetDailyCountTask implements Runnable {
    final CashOutRequestTask task;

    ResetDailyCountTask(CashOutRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.listener != null) {
            task.listener.onFailed(13005, "手机时间异常，请校准时间后重试", task.info);
        }
    }
}
