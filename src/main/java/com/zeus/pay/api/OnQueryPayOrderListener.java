package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

import java.util.List;

/**
 * The game's answer to a query of paid orders that it has not yet received.
 */
public interface OnQueryPayOrderListener {
    void onQuerySuccess(List<PayOrderInfo> payOrderInfos);

    void onQueryFailed(int code, String msg);
}
