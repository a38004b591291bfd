/*
 * Opens the real-name failure dialog by starting ZeusDialogActivity with dialog type 107.
 * RealNameCallback posts it 500 ms after a failed certification for a force-exit dialog.
 */
package com.zeus.indulgence.impl.control;

import android.content.Context;
import android.content.Intent;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.activity.ZeusDialogActivity;

/**
 * 显示实名认证失败弹窗任务
 */
class RealNameFailedDialogTask implements Runnable {

    final IndulgenceManager.RealNameCallback listener;

    RealNameFailedDialogTask(IndulgenceManager.RealNameCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Context context = ZeusSDK.getInstance().getContext();

        // With no context, nothing is shown.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ZeusDialogActivity.class);
            intent.putExtra("DIALOG_TYPE", 107);
            // Always added, since the SDK context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    }

}
