/*
 * Checkbox click handler that only records the privacy_policy_check_box_click analytics event; it
 * changes neither the checked state nor the dialog.
 */
package com.zeus.policy.impl.privacy2;

import android.view.View;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;

/**
 * 隐私政策勾选框点击
 */
class CheckBoxClickReporter implements View.OnClickListener {
    final PrivacyPolicyDialog dialog;
    CheckBoxClickReporter(PrivacyPolicyDialog privacyPolicyDialog) {
        this.dialog = privacyPolicyDialog;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().trackNamedEvent("privacy_policy_check_box_click");
    }
}
