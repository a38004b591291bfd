/*
 * Click handler that shows the dialog's webDialog again when it exists and is hidden, so a click
 * while it is already up does nothing.
 */
package com.zeus.policy.impl.privacy2;

import android.view.View;

/**
 * 点击后显示弹框
 */
class ReopenDetailsListener implements View.OnClickListener {
    final PrivacyPolicyDialog dialog;

    ReopenDetailsListener(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.webDialog != null && !dialog.webDialog.isShowing()) {
            dialog.webDialog.show();
        }
    }
}
