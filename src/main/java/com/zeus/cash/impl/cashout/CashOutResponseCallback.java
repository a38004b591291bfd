/*
 * Both outcomes log the result and reset CashOutManager.requestInFlight before posting to the main
 * thread. A new cash-out may therefore begin while this listener call is still queued. A failure
 * leaves the cached history as it was, because only onSuccess sets it to null.
 */
package com.zeus.cash.impl.cashout;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * Server answer of a cash-out: clears the in-flight flag and the cached history (it no longer
 * holds every order), then answers the caller on the main thread.
 */
final class CashOutResponseCallback implements RequestCallback {
    final CashOutRequestTask task;

    CashOutResponseCallback(CashOutRequestTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.d(CashOutManager.TAG, "[cash out success] " + result);
        CashOutManager.requestInFlight = false;
        CashOutManager.cashOutHistory = null;
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted runnable runs; with no listener the result
                // is only logged.
                if (task.listener != null) {
                    task.listener.onSuccess(task.info);
                }
            }
        });
    }

    @Override
    public void onFailed(final int code, final String msg) {
        LogUtils.e(CashOutManager.TAG, "[cash out failed] code=" + code + ",msg=" + msg);
        CashOutManager.requestInFlight = false;
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (task.listener != null) {
                    task.listener.onFailed(code, msg, task.info);
                }
            }
        });
    }
}
