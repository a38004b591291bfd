package com.zeus.cash.api;

import com.zeus.cash.api.entity.CashOutInfo;

/**
 * Result of a cash-out request.
 */
public interface OnCashOutListener {
    void onSuccess(CashOutInfo info);

    void onFailed(int code, String msg, CashOutInfo info);
}
