/*
 * Click listener that closes the dialog it was built with; the user center puts it on its close
 * icon.
 */
package com.zeus.core.impl.usercenter;

import android.view.View;

/**
 * 关闭按钮监听
 *
 */
class DismissClickListener implements View.OnClickListener {

    final UserCenterDialog dialog;

    DismissClickListener(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
