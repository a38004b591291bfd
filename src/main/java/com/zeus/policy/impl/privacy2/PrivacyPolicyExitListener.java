/*
 * Listener for an ExitGameDialog tied to a PrivacyPolicyDialog. Confirming dismisses and cancels
 * that dialog and reports onRefuse to its listener. Cancelling only logs an analytics event and
 * leaves the consent dialog open.
 */
package com.zeus.policy.impl.privacy2;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.core.impl.exitdialog.ExitGameDialog;

class PrivacyPolicyExitListener implements ExitGameDialog.ExitGameDialogListener {
    final PrivacyPolicyDialog dialog;
    PrivacyPolicyExitListener(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        dialog.cancel();
        if (dialog.listener != null) {
            dialog.listener.onRefuse();
        }
    }

    @Override
    public void onCancel() {
        AnalyticsManager.getInstance().trackNamedEvent("privacy_policy_exit_cancel");
    }
}
