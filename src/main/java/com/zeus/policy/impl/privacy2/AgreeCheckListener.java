/*
 * Click handler for the agree button. With the checkbox ticked, it dismisses the dialog first and
 * then reports onAgree to the dialog's listener. Unticked, it leaves the dialog open and shows a
 * long toast asking the user to read both documents and tick the box.
 */
package com.zeus.policy.impl.privacy2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

/**
 * 同意按钮监听器
 */
class AgreeCheckListener implements View.OnClickListener {

    final PrivacyPolicyDialog dialog;
    final CheckBox checkBox;

    AgreeCheckListener(PrivacyPolicyDialog dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            dialog.dismiss();
            if (dialog.listener != null) {
                dialog.listener.onAgree();
            }
        } else {
            Toast.makeText(dialog.mContext,
                    "请您仔细阅读《用户协议》和《隐私政策》，并勾选，表示您已同意协议内容。", Toast.LENGTH_LONG)
                    .show();
        }
    }
}
