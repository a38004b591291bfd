/*
 * Click handler for the dialog's certification button: it dismisses the dialog first, then calls
 * the listener's onCertify if a listener has been set.
 */
package com.zeus.core.indulgence;

import android.view.View;

class CertificationClickListener implements View.OnClickListener {

    final IndulgenceDialog dialog;

    CertificationClickListener(IndulgenceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCertify();
        }
    }
}
