/*
 * Restarts the exit dialog's countdown each time it is shown: the label is reset to 9 and the
 * first tick, carrying 8, is queued one second later.
 */
package com.zeus.core.impl.exitdialog;

import android.content.DialogInterface;

import com.zeus.log.api.LogUtils;

class ExitDialogShowListener implements DialogInterface.OnShowListener {
    final ExitGameDialog dialog;
    ExitDialogShowListener(ExitGameDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        LogUtils.d(ExitGameDialog.TAG, "[ExitGameDialog onShow] ");
        // Without a countdown view, no tick is queued.
        if (this.dialog.countDownView != null) {
            this.dialog.countDownView.setText(String.format(this.dialog.countDownFormat, 9));
            this.dialog.scheduleCountDown(8);
        }
    }
}
