/*
 * Clickable span that, when tapped, reads the user protocol URL from the dialog's policyInfo at
 * that moment and opens it with showDetailsPage. The text keeps the paint's link color and loses
 * its underline.
 */
package com.zeus.policy.impl.privacy2;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 用户协议页面点击事件
 */
class UserProtocolClickSpan extends ClickableSpan {

    final PrivacyPolicyDialog dialog;

    UserProtocolClickSpan(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Same behavior as UserProtocolLinkSpan: opens the user protocol page.
        String url = dialog.policyInfo.getUserProtocolUrl();
        dialog.showDetailsPage(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
