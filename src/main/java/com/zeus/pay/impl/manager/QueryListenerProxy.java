/*
 * Wraps a pay-order query listener. Each result is logged and then re-posted through
 * ZeusSDK.runOnMainThread as a QueryFailTask or QuerySuccessTask. Those tasks reach the wrapped
 * listener, and on success they also reach the PayManager that reports pay events.
 */
package com.zeus.pay.impl.manager;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;

import java.util.List;

class QueryListenerProxy implements OnQueryPayOrderListener {

    final PayManager manager;
    final OnQueryPayOrderListener listener;

    QueryListenerProxy(PayManager manager, OnQueryPayOrderListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onQueryFailed(final int code, final String message) {
        LogUtils.w(PayManager.TAG, "[onQueryFailed] code=" + code + ",msg=" + message);
        ZeusSDK.getInstance().runOnMainThread(new QueryFailTask(this, code, message));
    }

    @Override
    public void onQuerySuccess(final List<PayOrderInfo> orders) {
        LogUtils.d(PayManager.TAG, "[onQuerySuccess] " + orders);
        ZeusSDK.getInstance().runOnMainThread(new QuerySuccessTask(this, orders));
    }
}
