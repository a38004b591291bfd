/*
 * Moves both outcomes of a redeem request onto the main thread by wrapping them in tasks that read
 * the caller's callback from this object.
 */
package com.zeus.pay.order.redeem;

import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;

final class CdKeyRequestCallback implements RequestCallback {

    /**
     * The caller's callback may be null; the posted tasks check it before use.
     */
    final RequestCallback callback;

    CdKeyRequestCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String code) {
        ZeusSDK.getInstance().runOnMainThread(new CdKeySuccessTask(this, code));
    }

    @Override
    public void onFailed(int code, String msg) {
        ZeusSDK.getInstance().runOnMainThread(new CdKeyFailedTask(this, msg, code));
    }
}
