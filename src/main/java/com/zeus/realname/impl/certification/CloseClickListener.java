/*
 * Closes the real-name dialog and reports a failed certification to its listener, unless a
 * submission is in progress.
 */
package com.zeus.realname.impl.certification;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    final RealNameDialog dialog;

    CloseClickListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        dialog.pendingCallback = null;
        //未在提交认证时关闭视为认证失败
        if (!dialog.certifying && dialog.listener != null) {
            dialog.listener.onCertificationFailed();
        }
    }
}
