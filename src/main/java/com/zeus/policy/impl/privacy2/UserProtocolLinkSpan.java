/*
 * Clickable span for the user protocol link with the same effect as UserProtocolClickSpan. The URL
 * is looked up on each click rather than stored, so it always follows the current policyInfo. The
 * link is drawn in the link color without an underline.
 */
package com.zeus.policy.impl.privacy2;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 用户协议点击事件
 */
class UserProtocolLinkSpan extends ClickableSpan {
    final PrivacyPolicyDialog dialog;

    UserProtocolLinkSpan(PrivacyPolicyDialog privacyPolicyDialog) {
        this.dialog = privacyPolicyDialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Opens the user protocol page from policyInfo.
        String url = dialog.policyInfo.getUserProtocolUrl();
        dialog.showDetailsPage(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
