/*
 * Clickable span bound to a URL fixed at construction, unlike the policy spans that read
 * policyInfo on each click. Tapping it opens that URL through showDetailsPage, and it draws as a
 * link without an underline.
 */
package com.zeus.policy.impl.privacy2;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 详情页点击
 */
class UrlLinkSpan extends ClickableSpan {
    final String url;
    final PrivacyPolicyDialog dialog;

    UrlLinkSpan(PrivacyPolicyDialog policyDialog, String url) {
        this.dialog = policyDialog;
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        dialog.showDetailsPage(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
