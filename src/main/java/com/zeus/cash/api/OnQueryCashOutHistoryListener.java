/*
 * Result of a history query: the order list, or an error code and message.
 */
package com.zeus.cash.api;

import com.zeus.cash.api.entity.CashOutOrderInfo;

import java.util.List;

public interface OnQueryCashOutHistoryListener {
    void onSuccess(List<CashOutOrderInfo> history);

    void onFailed(int code, String msg);
}
