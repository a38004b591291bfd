/*
 * A click dismisses the dialog, drops its pendingCallback and tells a non-null listener of the
 * failure. Only then does it call AppUtils.exitApp, so the game hears the result before the exit.
 */
package com.zeus.realname.impl.certification;

import android.view.View;

import com.zeus.core.impl.utils.AppUtils;

/**
 * "Exit game": the certification ends unfinished and the game exits.
 */
class ExitClickListener implements View.OnClickListener {
    final RealNameDialog dialog;

    ExitClickListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        dialog.pendingCallback = null;
        if (dialog.listener != null) {
            dialog.listener.onCertificationFailed();
        }
        AppUtils.exitApp();
    }
}
