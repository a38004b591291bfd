/*
 * Hooked up as the exit dialog's dismiss listener, it logs each dismissal and cancels the
 * count-down, which also covers closes that do not go through the button listeners.
 */
package com.zeus.core.impl.exitdialog;

import android.content.DialogInterface;

import com.zeus.log.api.LogUtils;

/**
 * Stops the count-down whenever the dialog goes away.
 */
class ExitDialogDismissListener implements DialogInterface.OnDismissListener {
    final ExitGameDialog dialog;

    ExitDialogDismissListener(ExitGameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        LogUtils.d(ExitGameDialog.TAG, "[ExitGameDialog onDismiss] ");
        dialog.cancelCountDown();
    }
}
