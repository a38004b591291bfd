/*
 * Builds a notice for the youngest bracket by formatting a string resource, looked up by name,
 * with a fixed age phrase. It passes the result to IndulgenceManager.showIndulgenceDialog, with
 * confirm shown and certification hidden.
 */
package com.zeus.core.indulgence;

import android.content.Context;

import com.zeus.core.ZeusSDK;

final class UnderEightNoticeTask implements Runnable {

    @Override
    public void run() {
        IndulgenceInfo info = new IndulgenceInfo();
        info.setShowCertification(false);
        info.setExitGame(false);
        info.setNoticeUrl(IndulgenceManager.helpUrl);
        Context context = ZeusSDK.getInstance().getContext();
        if (context != null) {
            String content = context.getResources().getString(context.getResources().getIdentifier("ares_indulgence_content3", "string", context.getPackageName()));
            // Only one format argument is given, unlike the bracket notices, which pass two.
            info.setContent(String.format(content, "未满8周岁"));
        }
        IndulgenceManager.showIndulgenceDialog(info);
    }
}
