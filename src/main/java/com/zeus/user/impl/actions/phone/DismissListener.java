/*
 * On dismissal, removes every pending message from the dialog's countdown handler, so no countdown
 * tick runs after the dialog closes.
 */
package com.zeus.user.impl.actions.phone;

import android.content.DialogInterface;

import com.zeus.log.api.LogUtils;

/**
 * dismiss listener
 *
 */
class DismissListener implements DialogInterface.OnDismissListener {

    final PhoneLoginDialog dialog;

    DismissListener(PhoneLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.d(PhoneLoginDialog.TAG, "[PhoneLoginDialog onDismiss] ");
        this.dialog.handler.removeCallbacksAndMessages(null);
    }
}
