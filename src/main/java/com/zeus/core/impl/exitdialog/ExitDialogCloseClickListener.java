package com.zeus.core.impl.exitdialog;

import android.view.View;

/**
 * The close button: stops the count-down and closes the dialog as a cancel.
 */
class ExitDialogCloseClickListener implements View.OnClickListener {
    final ExitGameDialog dialog;

    ExitDialogCloseClickListener(ExitGameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelCountDown();
        dialog.dismissAndCancel();
    }
}
