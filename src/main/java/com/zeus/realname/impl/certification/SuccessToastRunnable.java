/*
 * Posted to the main thread by MainThreadCertificationListener. It shows a short success toast
 * using the SDK context, then forwards the stored result code, which that class also treats as the
 * age, to the wrapper's listener if one is set.
 */
package com.zeus.realname.impl.certification;

import android.widget.Toast;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.realname.api.OnRealNameCertificationListener;

class SuccessToastRunnable implements Runnable {
    final MainThreadCertificationListener wrapper;
    final int resultCode;

    SuccessToastRunnable(MainThreadCertificationListener wrapper, int resultCode) {
        this.wrapper = wrapper;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        Toast.makeText(ZeusSDK.getInstance().getContext(), "实名认证成功", Toast.LENGTH_SHORT).show();
        OnRealNameCertificationListener wrapperListener = wrapper.listener;
        if (wrapperListener != null) {
            wrapperListener.onCertificationSuccess(resultCode);
        }
    }
}
