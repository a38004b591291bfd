/*
 * Builds a dialog that hides confirm and shows only the certification button. Its text comes from
 * a string resource looked up by name, and the result goes to
 * IndulgenceManager.showIndulgenceDialog.
 */
package com.zeus.core.indulgence;

import android.content.Context;

import com.zeus.core.ZeusSDK;

final class IndulgenceNoticeTask implements Runnable {

    @Override
    public void run() {
        IndulgenceInfo info = new IndulgenceInfo();
        info.setShowConfirm(false);
        info.setShowCertification(true);
        info.setExitGame(false);
        info.setNoticeUrl(IndulgenceManager.helpUrl);
        Context context = ZeusSDK.getInstance().getContext();
        if (context != null) {
            String content = context.getResources().getString(context.getResources().getIdentifier("ares_indulgence_content6", "string", context.getPackageName()));
            // The resource is used as it is, with no format arguments. Without a context the
            // content stays null.
            info.setContent(content);
        }
        IndulgenceManager.showIndulgenceDialog(info);
    }
}
