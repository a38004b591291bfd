/*
 * Parses the response body with fastjson into a list of orders, and turns any parse exception into
 * a failure with code -3 through its own onFailed. Only a successful parse updates
 * CashOutManager.cashOutHistory, so a bad response keeps the earlier cache.
 */
package com.zeus.cash.impl.cashout;

import com.alibaba.fastjson.JSON;
import com.zeus.cash.api.OnQueryCashOutHistoryListener;
import com.zeus.cash.api.entity.CashOutOrderInfo;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

import java.util.List;

/**
 * Server answer of the history: parsed, cached in CashOutManager, then passed on.
 */
final class HistoryRequestCallback implements RequestCallback {
    final OnQueryCashOutHistoryListener listener;

    HistoryRequestCallback(OnQueryCashOutHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result) {
        List<CashOutOrderInfo> history;
        try {
            history = JSON.parseArray(result, CashOutOrderInfo.class);
        } catch (Exception e) {
            LogUtils.e(CashOutManager.TAG, "[cash out history parse failed] " + e.getMessage());
            onFailed(-3, "data error.");
            return;
        }
        // The cache is written before the listener runs, so a NotifyCachedHistoryTask that runs
        // after this point reads this list.
        CashOutManager.cashOutHistory = history;
        if (listener != null) {
            // The listener is called on the current thread. HistoryResponseCallback is a listener
            // that adds the hop to the main thread.
            listener.onSuccess(history);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (listener != null) {
            listener.onFailed(code, msg);
        }
    }
}
