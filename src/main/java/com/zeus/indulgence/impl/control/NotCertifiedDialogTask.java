/*
 * Payment-block dialog for players who are not certified. It builds a non-cancelable
 * IndulgenceInfo with the not-certified content text. Real-name tip text is added only when the
 * player is not certified and the user manager supports certification. The info then goes to
 * postDialog.
 */
package com.zeus.indulgence.impl.control;

import android.content.Context;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.user.impl.actions.UserManager;

/**
 * 显示未实名认证弹窗任务
 */
final class NotCertifiedDialogTask implements Runnable {

    @Override
    public void run() {
        boolean realNameTips = false;
        boolean realNameCertified = IndulgenceManager.isRealNameCertified();
        boolean supportRealNameCertification = UserManager.getInstance().isSupportRealNameCertification();

        if (!realNameCertified && supportRealNameCertification) {
            realNameTips = true;
        }

        IndulgenceInfo info = new IndulgenceInfo();
        info.setShowRealNameTips(realNameTips);
        info.setShowCloseButton(false);
        info.setCancelable(false);
        info.setNoticeUrl(IndulgenceManager.noticeUrl);

        Context context = ZeusSDK.getInstance().getContext();

        // Without a context the dialog is still posted, just with no text.
        if (context != null) {
            info.setContent(context.getResources().getString(context.getResources().getIdentifier("zeus_indulgence_pay_content_not_certification", "string", context.getPackageName())));

            if (realNameTips) {
                info.setRealNameTips(context.getResources().getString(context.getResources().getIdentifier("zeus_indulgence_real_name_tips", "string", context.getPackageName())));
            }
        }

        IndulgenceManager.postDialog(info);
    }

}
