package com.zeus.core.impl.exitdialog;

import android.view.View;

/**
 * "Yes": a listener that was set decides what confirming means; without one the game exits.
 */
class ExitDialogYesClickListener implements View.OnClickListener {
    final ExitGameDialog dialog;

    ExitDialogYesClickListener(ExitGameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancelCountDown();
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        } else {
            dialog.exitGame();
        }
    }
}
