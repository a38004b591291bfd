/*
 * Clickable text span that, when tapped, reads a group key from storage and asks the platform to
 * join that group, drawn as an underlined link.
 */
package com.zeus.core.impl.usercenter;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.storage.ZeusStorageManager;

/**
 * QQ群按钮监听
 *
 */
class QQGroupSpan extends ClickableSpan {

    final UserCenterDialog dialog;

    QQGroupSpan(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The key is read on each click, not when the span is built, and it is a different key
        // from the qqgroup_number the dialog displays; an empty or missing value makes the tap do
        // nothing.
        String id = ZeusStorageManager.getInstance().getString("qqgroup_key");
        if (!TextUtils.isEmpty(id)) {
            ZeusPlatform.getInstance().joinQQGroup(id);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }
}
