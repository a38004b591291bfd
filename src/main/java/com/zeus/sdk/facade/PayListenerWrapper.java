/*
 * Wraps a caller's pay listener so each check-pay result is written to both debug logs before
 * being forwarded; a null caller listener is allowed, and the result is then only logged.
 */
package com.zeus.sdk.facade;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.base.AresPayListener;

class PayListenerWrapper implements AresPayListener {
    final PayManager manager;
    final AresPayListener listener;

    PayListenerWrapper(PayManager payManager, AresPayListener payListener) {
        this.manager = payManager;
        this.listener = payListener;
    }

    @Override
    public void onResult(int code, String msg) {
        CPDebugLogUtils.d("check pay result:code=" + code + ",msg=" + msg);
        LogUtils.d(PayManager.TAG, "check pay result:code=" + code + ",msg=" + msg);
        if (this.listener != null) {
            this.listener.onResult(code, msg);
        }
    }
}
