/*
 * Click handler for the dialog's confirm button: it dismisses the dialog, then calls onConfirm on
 * its listener when one is set.
 */
package com.zeus.core.indulgence;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final IndulgenceDialog dialog;

    ConfirmClickListener(IndulgenceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
