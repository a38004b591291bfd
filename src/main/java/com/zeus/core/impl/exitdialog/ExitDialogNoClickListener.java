package com.zeus.core.impl.exitdialog;

import android.view.View;

/**
 * "No": stays in the game; the dialog closes as a cancel.
 */
class ExitDialogNoClickListener implements View.OnClickListener {
    final ExitGameDialog dialog;

    ExitDialogNoClickListener(ExitGameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelCountDown();
        dialog.dismissAndCancel();
    }
}
