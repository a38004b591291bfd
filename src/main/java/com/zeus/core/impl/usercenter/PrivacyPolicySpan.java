/*
 * Clickable text span that, when tapped, opens the privacy policy for the dialog's activity, drawn
 * as an underlined link.
 */
package com.zeus.core.impl.usercenter;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zeus.policy.impl.privacy.PrivacyPolicy;

/**
 * 隐私政策按钮监听
 *
 */
class PrivacyPolicySpan extends ClickableSpan {

    final UserCenterDialog dialog;

    PrivacyPolicySpan(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The activity comes from the dialog, which takes it from its own context or, failing
        // that, from the platform.
        PrivacyPolicy.showPrivacyPolicy(dialog.activity);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }
}
