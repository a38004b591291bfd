package com.zeus.indulgence.impl.info.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * The close button, or back on a cancelable dialog: the dialog ends as cancelled.
 */
class CloseClickListener implements View.OnClickListener, DialogInterface.OnCancelListener {
    final IndulgenceDialog dialog;

    CloseClickListener(IndulgenceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        onCancel(dialog);
    }

    @Override
    public void onCancel(DialogInterface d) {
        if (dialog.listener != null) {
            dialog.listener.cancel();
        }
    }
}
