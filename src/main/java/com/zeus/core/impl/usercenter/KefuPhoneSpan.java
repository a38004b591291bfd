/*
 * Clickable text span that asks the platform to call a fixed number when tapped. It draws its text
 * in the paint's link color with an underline, matching the other spans of the user center.
 */
package com.zeus.core.impl.usercenter;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zeus.core.api.ZeusPlatform;

/**
 * 客服电话按钮监听
 *
 */
 class KefuPhoneSpan extends ClickableSpan {

    final UserCenterDialog dialog;

    KefuPhoneSpan(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        ZeusPlatform.getInstance().callPhone("012345678901");
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }
}
