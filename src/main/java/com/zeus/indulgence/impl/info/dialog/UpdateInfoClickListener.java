/*
 * Dismisses the owning dialog and then calls its listener's onExitClick. If the listener is null,
 * the click only closes the dialog.
 */
package com.zeus.indulgence.impl.info.dialog;

import android.view.View;

/**
 * "Update real-name info": the SDK's certification dialog opens again.
 */
class UpdateInfoClickListener implements View.OnClickListener {
    final IndulgenceDialog dialog;

    UpdateInfoClickListener(IndulgenceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onExitClick();
        }
    }
}
