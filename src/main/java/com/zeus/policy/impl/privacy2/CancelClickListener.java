/*
 * Cancel-button handler that logs the click and shows the dialog's webView if it exists and isn't
 * showing, logging a second event then. The consent dialog itself stays open, and no refusal is
 * reported here.
 */
package com.zeus.policy.impl.privacy2;

import android.view.View;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;

/**
 * 取消按钮点击
 */
class CancelClickListener implements View.OnClickListener {
    final PrivacyPolicyDialog dialog;
    CancelClickListener(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().trackNamedEvent("privacy_policy_cancel_click");
        if (dialog.webView != null && !dialog.webView.isShowing()) {
            dialog.webView.show();
            AnalyticsManager.getInstance().trackNamedEvent("privacy_policy_exit_show");
        }
    }
}
