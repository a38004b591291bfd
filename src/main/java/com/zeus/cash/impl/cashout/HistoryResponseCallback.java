/*
 * Wraps a history listener and re-posts each result to the main thread unchanged, so the wrapped
 * listener may touch UI.
 */
package com.zeus.cash.impl.cashout;

import com.zeus.cash.api.OnQueryCashOutHistoryListener;
import com.zeus.cash.api.entity.CashOutOrderInfo;
import com.zeus.core.impl.ZeusSDK;

import java.util.List;

/**
 * Hands the fetched history to the caller on the main thread.
 */
final class HistoryResponseCallback implements OnQueryCashOutHistoryListener {
    final OnQueryCashOutHistoryListener listener;

    HistoryResponseCallback(OnQueryCashOutHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(final List<CashOutOrderInfo> history) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(history);
                }
            }
        });
    }

    @Override
    public void onFailed(final int code, final String msg) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }
}
