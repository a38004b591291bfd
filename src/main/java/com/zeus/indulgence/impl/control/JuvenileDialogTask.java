/*
 * Payment-block dialog for minors, queued by IndulgenceManager.showJuvenileDialog. It builds a
 * non-cancelable IndulgenceInfo whose content string has "18" filled into its format placeholder,
 * then hands it to postDialog.
 */
package com.zeus.indulgence.impl.control;

import android.content.Context;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.user.impl.actions.UserManager;

/**
 * 显示未成年人弹窗任务
 */
final class JuvenileDialogTask implements Runnable {

    @Override
    public void run() {
        IndulgenceInfo info = new IndulgenceInfo();
        boolean realNameCertified = IndulgenceManager.isRealNameCertified();
        boolean supportRealNameCertification = UserManager.getInstance().isSupportRealNameCertification();
        info.setShowRealNameTips(!realNameCertified && supportRealNameCertification);
        info.setShowCloseButton(false);
        // Not cancelable, so the player must use a dialog button.
        info.setCancelable(false);
        info.setNoticeUrl(IndulgenceManager.noticeUrl);

        Context context = ZeusSDK.getInstance().getContext();
        // Without a context the dialog is still posted, just with no content.
        if (context != null) {
            info.setContent(String.format(context.getResources().getString(context.getResources().getIdentifier("zeus_indulgence_pay_content_juveniles", "string", context.getPackageName())), "18"));
        }

        IndulgenceManager.postDialog(info);
    }

}
