/*
 * Wraps an order-result request callback. Each result is logged and then re-posted through
 * ZeusSDK.runOnMainThread as a QueryResultSuccessTask or QueryResultFailTask. The received failure
 * code is only logged, because the fail task reports 12005.
 */
package com.zeus.pay.impl.manager;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

class QueryResultCallback implements RequestCallback {

    final PayManager manager;
    final RequestCallback callback;

    QueryResultCallback(PayManager manager, RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        LogUtils.d(PayManager.TAG, "[queryOrderResult success] " + data);
        ZeusSDK.getInstance().runOnMainThread(new QueryResultSuccessTask(this, data));
    }

    @Override
    public void onFailed(int code, final String message) {
        LogUtils.w(PayManager.TAG, "[queryOrderResult failed] code=" + code + ",msg=" + message);
        ZeusSDK.getInstance().runOnMainThread(new QueryResultFailTask(this, message));
    }
}
