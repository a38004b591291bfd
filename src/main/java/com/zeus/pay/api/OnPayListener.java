package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

/**
 * The game's answer to one pay call.
 */
public interface OnPayListener {
    void onPaySuccess(PayOrderInfo payOrderInfo);

    void onPayFailed(int code, String msg);

    void onPayCancel();
}
