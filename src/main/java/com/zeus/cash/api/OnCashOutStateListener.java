package com.zeus.cash.api;

import com.zeus.cash.api.entity.CashOutItemInfo;

/**
 * Told of each cash-out the player starts from the cash-out UI.
 */
public interface OnCashOutStateListener {
    void onCashOutSuccess(CashOutItemInfo item);

    void onCashOutFailed(CashOutItemInfo item, int code, String msg);
}
