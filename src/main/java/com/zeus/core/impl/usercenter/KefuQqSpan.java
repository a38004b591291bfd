/*
 * Clickable text span that passes its stored account string to the platform's skipQQChat when
 * tapped, drawn in the link color with an underline.
 */
package com.zeus.core.impl.usercenter;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zeus.core.api.ZeusPlatform;

/**
 * 客服QQ按钮监听
 *
 */
class KefuQqSpan extends ClickableSpan {

    final UserCenterDialog dialog;
    /**
     * The user center dialog passes the value it read from storage key kefuqq, and only when that
     * value is non-empty.
     */
    final String kefuQq;

    KefuQqSpan(UserCenterDialog dialog, String kefuQq) {
        this.dialog = dialog;
        this.kefuQq = kefuQq;
    }

    @Override
    public void onClick(@NonNull View widget) {
        ZeusPlatform.getInstance().skipQQChat(kefuQq);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }
}
