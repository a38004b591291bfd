/*
 * Singleton facade: each method hands its arguments to the PayManager singleton and adds no logic
 * of its own.
 */
package com.zeus.pay.api;

import android.app.Activity;

import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.pay.impl.manager.PayManager;

/**
 * The pay facade that ZeusPlatform calls; every call goes to PayManager.
 */
public class ZeusPay {

    private static final ZeusPay INSTANCE = new ZeusPay();

    private ZeusPay() {
    }

    public static ZeusPay getInstance() {
        return INSTANCE;
    }

    /**
     * The activity argument is not passed on; PayManager.pay receives only the params and the
     * listener.
     */
    public void pay(Activity activity, PayParams payParams, OnPayListener listener) {
        PayManager.getInstance().pay(payParams, listener);
    }

    /**
     * isConsume is passed through unchanged; what it does is decided in PayManager.
     */
    public void reportOrderComplete(PayOrderInfo payOrderInfo, boolean isConsume) {
        PayManager.getInstance().reportOrderComplete(payOrderInfo, isConsume);
    }

    public void queryPayOrderInfo(OnQueryPayOrderListener listener) {
        PayManager.getInstance().queryPayOrderInfo(listener);
    }

    /**
     * Lets the game confirm that it received a paid order; the handling is in PayManager.
     */
    public void gameReceivePaySuccess(PayOrderInfo payOrderInfo) {
        PayManager.getInstance().gameReceivePaySuccess(payOrderInfo);
    }
}
