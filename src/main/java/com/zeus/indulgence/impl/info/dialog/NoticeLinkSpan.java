package com.zeus.indulgence.impl.info.dialog;

import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The notice title in the dialog text: opens the notice page of the dialog's info.
 */
class NoticeLinkSpan extends ClickableSpan {
    final IndulgenceDialog dialog;

    NoticeLinkSpan(IndulgenceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        if (dialog.info != null && !TextUtils.isEmpty(dialog.info.getNoticeUrl())) {
            dialog.showNoticeDialog(dialog.info.getNoticeUrl());
        }
    }
}
