/*
 * Runs on the thread that ZeusSDK.post uses and performs the send that cashOut prepared. It
 * refuses the request if the server date and the device date fall on different days, or if 5
 * requests have already been counted today. Otherwise it raises the counter, sets requestInFlight
 * and calls ServerApi. Results are delivered through tasks and a callback that receive this
 * instance.
 */
package com.zeus.cash.impl.cashout;

import com.zeus.cash.api.OnCashOutListener;
import com.zeus.cash.api.entity.CashOutInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.callback.ServerApi;
import com.zeus.core.impl.utils.DateUtils;

final class CashOutRequestTask implements Runnable {
    CashOutRequestTask(OnCashOutListener callback, CashOutInfo extraInfo, String info) {
        this.listener = callback;
        this.info = extraInfo;
        this.requestJson = info;
    }

    final OnCashOutListener listener;
    final CashOutInfo info;
    final String requestJson;

    @Override
    public void run() {
        long standardTime = DateUtils.getStandardTime();
        long localTime = System.currentTimeMillis();
        // the server date and the device date must be the same day
        if (standardTime > 0 && localTime > 0 && DateUtils.getDateOfYearMonthDay(standardTime) != DateUtils.getDateOfYearMonthDay(localTime)) {
            ZeusSDK.getInstance().runOnMainThread(new ResetDailyCountTask(this));
        } else {
            int history = CashOutManager.getTodayCashOutCount();
            // at most 5 cash out requests per day
            if (history >= 5) {
                ZeusSDK.getInstance().runOnMainThread(new DailyLimitTask(this));
            } else {
                // The counter is raised before the server call, so every sent request counts
                // toward the limit; going from 4 to 5 makes the next call hit DailyLimitTask.
                history++;
                CashOutManager.setTodayCashOutCount(history);
                CashOutManager.requestInFlight = true;
                ServerApi.cashOut(requestJson, new CashOutResponseCallback(this));
            }
        }
    }
}
