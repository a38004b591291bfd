/*
 * Receives the consent dialog's answer. Both paths clear PrivacyPolicy.dialogShowing, save the
 * choice, then call this dialog's own end callback and the static listener. Agreeing also fires
 * the static endCallback stored by PrivacyPolicyEndTask and clears it, so it runs once. Refusing
 * finishes the activity while it is still alive and then exits the app.
 */
package com.zeus.policy.impl.privacy;

import android.app.Activity;
import android.os.Build;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.policy.impl.privacy2.PrivacyPolicyDialog;

final class PrivacyPolicyDialogCallback implements PrivacyPolicyDialog.PrivacyPolicyListener {
    final PrivacyPolicy.PrivacyPolicyEndCallback endCallback;
    final Activity activity;

    PrivacyPolicyDialogCallback(PrivacyPolicy.PrivacyPolicyEndCallback callback,
                                Activity activity) {
        this.endCallback = callback;
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        AnalyticsManager.getInstance().trackNamedEvent("agree_privacy_policy");
        PrivacyPolicy.dialogShowing = false;
        // Saved before any callback runs, so code inside those callbacks already sees consent as
        // agreed.
        PrivacyPolicy.setPrivacyAgreed(true);
        if (endCallback != null) {
            endCallback.OnPrivacyPolicyEnd();
        }
        if (PrivacyPolicy.listener != null) {
            PrivacyPolicy.listener.onAccept();
        }
        if (PrivacyPolicy.endCallback != null) {
            PrivacyPolicy.endCallback.OnPrivacyPolicyEnd();
            PrivacyPolicy.endCallback = null;
        }
    }

    @Override
    public void onRefuse() {
        PrivacyPolicy.dialogShowing = false;
        PrivacyPolicy.setPrivacyAgreed(false);
        if (endCallback != null) {
            endCallback.OnPrivacyPolicyEnd();
        }
        if (PrivacyPolicy.listener != null) {
            PrivacyPolicy.listener.onRefuse();
        }
        // Activity.isDestroyed exists only from API 17, hence the version check around it.
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity != null && !activity.isDestroyed()) {
                activity.finish();
            }
        }
        AppUtils.exitApp();
    }
}
