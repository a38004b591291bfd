/*
 * Builds a notice dialog for one age bracket and its limit. It fills a string resource, looked up
 * by name, with the bracket text and the limit, then passes the result to
 * IndulgenceManager.showIndulgenceDialog.
 */
package com.zeus.core.indulgence;

import android.content.Context;

import com.zeus.core.ZeusSDK;

final class AgeLimitNoticeTask implements Runnable {

    final int startAge;

    final int endAge;

    final int limit;

    AgeLimitNoticeTask(int startAge, int endAge, int limit) {
        this.startAge = startAge;
        this.endAge = endAge;
        this.limit = limit;
    }

    @Override
    public void run() {
        IndulgenceInfo info = new IndulgenceInfo();
        info.setShowCertification(false);
        info.setExitGame(false);
        info.setNoticeUrl(IndulgenceManager.helpUrl);
        Context context = ZeusSDK.getInstance().getContext();
        if (context != null) {
            String content = context.getResources().getString(context.getResources().getIdentifier("ares_indulgence_content5", "string", context.getPackageName()));
            // The bracket text shows endAge + 1 as its upper bound, so startAge 8 and endAge 15
            // show 16. Without a context the content stays unset, but the dialog is still
            // requested.
            info.setContent(String.format(content, ""+ startAge + "周岁以上未满" + (endAge + 1) +"周岁", limit));
        }
        IndulgenceManager.showIndulgenceDialog(info);
    }
}
