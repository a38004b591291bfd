/*
 * Receives the server reply for a submitted form on the main thread, dismisses the dialog, and
 * passes success with an age, or any failure code, on to the dialog's listener.
 */
package com.zeus.core.certification;

import com.zeus.core.callback.Callback;

class ServerCallback implements Callback<Integer> {
    final ConfirmClickListener owner;

    ServerCallback(ConfirmClickListener confirmClickListener) {
        this.owner = confirmClickListener;
    }

    @Override
    public void onSuccess(Integer age) {
        owner.dialog.dismiss();
        if (owner.dialog.certificationListener != null) {
            // The Integer age is unboxed to int here, so it must not be null.
            owner.dialog.certificationListener.onCertificationSuccess(age);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        owner.dialog.dismiss();
        if (owner.dialog.certificationListener != null) {
            owner.dialog.certificationListener.onCertificationFailed();
        }
    }
}
