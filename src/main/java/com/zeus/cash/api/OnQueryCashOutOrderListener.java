/*
 * Result of one order query; a failure also returns the queried order id.
 */
package com.zeus.cash.api;

import com.zeus.cash.api.entity.CashOutOrderInfo;

public interface OnQueryCashOutOrderListener {
    void onSuccess(CashOutOrderInfo order);

    void onFailed(int code, String msg, String orderId);
}
