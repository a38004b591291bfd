/*
 * Builds a payment-limit notice for one age bracket. It formats a string resource, looked up by
 * name, with the bracket text and the limit, and passes the result to
 * IndulgenceManager.showIndulgenceDialog.
 */
package com.zeus.core.indulgence;

import android.content.Context;

import com.zeus.core.ZeusSDK;

final class PayLimitNoticeTask implements Runnable {

    final int startAge;

    final int endAge;

    final int limit;

    PayLimitNoticeTask(int startAge, int endAge, int limit) {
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
            String content = context.getResources().getString(context.getResources().getIdentifier("ares_indulgence_content4", "string", context.getPackageName()));
            // The upper bound shown is endAge + 1, so a bracket of 16 to 17 is shown with 18. A
            // null context leaves the content unset.
            info.setContent(String.format(content, "" + startAge + "周岁以上未满" + (endAge + 1) + "周岁", limit));
        }
        IndulgenceManager.showIndulgenceDialog(info);
    }
}
