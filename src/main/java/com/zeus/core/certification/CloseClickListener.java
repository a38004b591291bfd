/*
 * Closes the certification dialog and, if the user has not submitted yet, reports a failure to the
 * dialog's listener; after a submission the confirm path reports the outcome instead.
 */
package com.zeus.core.certification;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CertificationDialog dialog;

    CloseClickListener(CertificationDialog ares) {
        this.dialog = ares;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (!dialog.submitted && dialog.certificationListener != null) {
            dialog.certificationListener.onCertificationFailed();
        }
    }
}
