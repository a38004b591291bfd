/*
 * Wraps a pay-order upload callback so that each result is re-posted through
 * ZeusSDK.runOnMainThread as a PayOrderSuccessTask or PayOrderFailTask. The failure code received
 * here is not passed on, because the fail task reports -2.
 */
package com.zeus.pay.impl.manager;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.RequestCallback;

class PayOrderUploadCallback implements RequestCallback {

    final PayManager manager;
    final RequestCallback callback;

    PayOrderUploadCallback(PayManager manager, RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        ZeusSDK.getInstance().runOnMainThread(new PayOrderSuccessTask(this, data));
    }

    @Override
    public void onFailed(int code, final String message) {
        ZeusSDK.getInstance().runOnMainThread(new PayOrderFailTask(this, message));
    }
}
