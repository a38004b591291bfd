/*
 * Wraps a caller's real-name query listener. Success is logged and forwarded unchanged; failure is
 * not forwarded, and the wrapped listener is handed to RealNameManager.enqueueListener instead.
 */
package com.zeus.realname.impl.certification;

import com.zeus.log.api.LogUtils;
import com.zeus.realname.api.OnRealNameCertificationListener;

final class CertificationQueryListener implements OnRealNameCertificationListener {
    final OnRealNameCertificationListener listener;

    CertificationQueryListener(OnRealNameCertificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCertificationSuccess(int resultCode) {
        LogUtils.d(RealNameManager.TAG, "[query real name certification onSuccess] " + resultCode);
        OnRealNameCertificationListener wrapperListener = this.listener;
        if (wrapperListener != null) {
            wrapperListener.onCertificationSuccess(resultCode);
        }
    }

    @Override
    public void onCertificationFailed(int resultCode) {
        // The failure code is dropped; only the wrapped listener goes to the manager.
        RealNameManager.enqueueListener(this.listener);
    }
}
