/*
 * Receives the server reply to a submission started by EnterClickListener, and dismisses the
 * loading dialog first in both cases. On success it closes the dialog and calls onVerified with
 * the submitted name and ID and the server's integer as the age. Failure code -1 keeps the dialog
 * open with the tips shown and submit disabled; any other code closes the dialog and reports
 * failure.
 */
package com.zeus.realname.impl.certification;

import android.view.View;

import com.zeus.core.impl.base.net.Callback;

/**
 * 提交实名信息回调
 */
class SubmitCallback implements Callback<Integer> {
    private final EnterClickListener outer;
    private final String name;
    private final String idNumber;

    SubmitCallback(EnterClickListener outer, String name, String idNumber) {
        this.outer = outer;
        this.name = name;
        this.idNumber = idNumber;
    }

    @Override
    public void onSuccess(Integer i) {
        this.outer.dialog.loadingDialog.dismiss();
        this.outer.dialog.dismiss();
        RealNameDialog realNameDialog = this.outer.dialog;
        realNameDialog.pendingCallback = null;
        if (realNameDialog.listener != null) {
            this.outer.dialog.listener.onVerified(this.name, this.idNumber, i.intValue());
        }
    }

    @Override
    public void onFailed(int i, String str) {
        this.outer.dialog.loadingDialog.dismiss();
        if (i == -1) {
            this.outer.dialog.tipsView.setVisibility(View.VISIBLE);
            this.outer.dialog.enterButton.setEnabled(false);
            return;
        }
        this.outer.dialog.dismiss();
        RealNameDialog realNameDialog = this.outer.dialog;
        realNameDialog.pendingCallback = null;
        if (realNameDialog.listener != null) {
            this.outer.dialog.listener.onCertificationFailed();
        }
    }
}
