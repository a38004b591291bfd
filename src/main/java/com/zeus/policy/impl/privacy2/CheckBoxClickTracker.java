/*
 * Sends the same privacy_policy_check_box_click event as CheckBoxClickReporter on each click and
 * nothing else; the CheckBox handles ticking itself.
 */
package com.zeus.policy.impl.privacy2;

import android.view.View;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;

/**
 * 勾选框点击
 */
class CheckBoxClickTracker implements View.OnClickListener {
    final PrivacyPolicyDialog dialog;
    CheckBoxClickTracker(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.getInstance().trackNamedEvent("privacy_policy_check_box_click");
    }
}
