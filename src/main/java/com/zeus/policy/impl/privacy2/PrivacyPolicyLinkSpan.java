/*
 * Clickable span for the privacy policy link. When tapped, it takes the current privacy policy URL
 * from the dialog's policyInfo and passes it to showDetailsPage. It is drawn in the link color
 * with no underline.
 */
package com.zeus.policy.impl.privacy2;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 隐私政策点击事件
 */
class PrivacyPolicyLinkSpan extends ClickableSpan {
    final PrivacyPolicyDialog dialog;

    PrivacyPolicyLinkSpan(PrivacyPolicyDialog privacyPolicyDialog) {
        this.dialog = privacyPolicyDialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        String url = dialog.policyInfo.getPrivacyPolicyUrl();
        dialog.showDetailsPage(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
