/*
 * Wraps a caller's Callback for the real-name server request so each result is logged and then
 * delivered on the main thread through SuccessCallbackTask or FailureCallbackTask.
 */
package com.zeus.core.certification;

import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.Callback;
import com.zeus.core.utils.LogUtils;

final class CallbackWrapper implements Callback<Integer> {
    /**
     * May be null; both posted tasks check it before calling.
     */
    final Callback callback;

    CallbackWrapper(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Integer age) {
        LogUtils.d(RealNameCertification.TAG, "[on RealNameCertificationRequest success] " + age);
        ZeusSDK.getInstance().runOnMainThread(new SuccessCallbackTask(this, age));
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.e(RealNameCertification.TAG, "[on RealNameCertificationRequest failed] code=" + code + ",msg=" + msg);
        ZeusSDK.getInstance().runOnMainThread(new FailureCallbackTask(this, code, msg));
    }
}
