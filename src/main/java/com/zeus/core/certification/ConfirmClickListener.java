/*
 * Checks the form when confirm is tapped. It then either reports the age worked out locally from
 * the ID number, or sends the form to the server and reports that result through the dialog's
 * listener.
 */
package com.zeus.core.certification;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;

class ConfirmClickListener implements View.OnClickListener {
    final CertificationDialog dialog;

    ConfirmClickListener(CertificationDialog certificationDialog) {
        this.dialog = certificationDialog;
    }

    public void onClick(View v) {
        // 获取用户填写的姓名和身份证号
        String name = dialog.nameInput.getText().toString();
        String id = dialog.idInput.getText().toString();
        // 进行基本的验证
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(v.getContext(), "请输入姓名", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(id)) {
            Toast.makeText(v.getContext(), "请输入身份证号码", Toast.LENGTH_LONG).show();
            return;
        }
        // 判断身份证号码是否合法
        int age = IdCardUtils.getAge(id);
        if (age < 0) {
            // 提示信息
            Toast.makeText(v.getContext(), "实名认证失败，姓名或身份证号码错误。", Toast.LENGTH_LONG).show();
            return;
        }
        LogUtils.d(CertificationDialog.TAG, "[age] " + age);
        // 标记已经提交验证了
        dialog.submitted = true;
        // In this mode the locally derived age is reported at once and no server request is made;
        // otherwise ServerCallback dismisses the dialog when the reply arrives.
        if (ZeusSDK.getInstance().isNeedPackage()) {
            dialog.dismiss();
            if (dialog.certificationListener != null) {
                dialog.certificationListener.onCertificationSuccess(age);
            }
        } else {
            // 向服务器发送消息,验证信息
            RealNameCertification.requestCertification(name, id, new ServerCallback(this));
        }
    }
}
