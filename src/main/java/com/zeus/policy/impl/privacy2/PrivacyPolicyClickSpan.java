/*
 * Clickable span that reads the privacy policy URL from the dialog's policyInfo at the moment it
 * is tapped and opens it through showDetailsPage. updateDrawState keeps the paint's link color but
 * drops the underline.
 */
package com.zeus.policy.impl.privacy2;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 隐私政策页面点击事件
 */
class PrivacyPolicyClickSpan extends ClickableSpan {
    final PrivacyPolicyDialog dialog;

    PrivacyPolicyClickSpan(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Same behavior as PrivacyPolicyLinkSpan: opens the privacy policy page.
        String url = dialog.policyInfo.getPrivacyPolicyUrl();
        dialog.showDetailsPage(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
