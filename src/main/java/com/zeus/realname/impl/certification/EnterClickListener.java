/*
 * Handles the submit button of RealNameDialog. It checks the inputs in order, then either sends
 * them to the server through SubmitCallback or, when no server step is needed, closes the dialog
 * and reports success locally.
 */
package com.zeus.realname.impl.certification;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.login.LoginManager;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

/**
 * 认证按钮点击
 */
class EnterClickListener implements View.OnClickListener {
    final RealNameDialog dialog;

    EnterClickListener(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AnalyticsManager.getInstance().trackCustomEvent("real_name_certification_btn_click");
        String realName = dialog.nameInput.getText().toString();
        String idCard = dialog.idInput.getText().toString();
        // Checks run in order and stop at the first problem: empty name, empty ID, an ID that
        // IdCardParser rejects with a negative age, then no network.
        if (TextUtils.isEmpty(realName)) {
            Toast.makeText(view.getContext(), "请输入真实姓名", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(view.getContext(), "请输入身份证号", Toast.LENGTH_LONG).show();
        } else {
            int age = IdCardParser.parseAge(idCard);
            if (age < 0) {
                Toast.makeText(view.getContext(), "您的身份信息校验不通过，请重新填写", Toast.LENGTH_LONG).show();
                return;
            }
            LogUtils.d(RealNameDialog.TAG, "[age] " + age);
            if (!NetworkUtils.isNetworkAvailable(dialog.mContext)) {
                ToastUtils.showToast("网络异常，请检查网络连接");
                return;
            }
            // Set before either branch so that CloseClickListener stops reporting failure once
            // valid data is being submitted.
            dialog.certifying = true;
            // The server is used when isNeedPackage is false or the user is logged in; otherwise
            // the locally parsed age is reported at once.
            if (!ZeusSDK.getInstance().isNeedPackage() || LoginManager.isLoggedIn()) {
                //显示认证中...
                dialog.loadingDialog.show();
                //向服务器提交信息
                RealNameManager.requestRealNameCertification(realName, idCard, new SubmitCallback(this, realName, idCard));
                return;
            }
            dialog.dismiss();
            dialog.pendingCallback = null;
            if (dialog.listener != null) {
                // The local path passes the age parsed from the ID, whereas SubmitCallback passes
                // the server's value.
                dialog.listener.onVerified(realName, idCard, age);
            }
        }
    }
}
