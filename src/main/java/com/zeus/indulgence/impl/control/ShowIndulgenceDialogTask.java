/*
 * Main-thread task behind IndulgenceManager.postDialog. It starts ZeusDialogActivity with dialog
 * type 103 and the IndulgenceInfo as an extra. When a context exists and no anti-addiction dialog
 * is showing, the activity is started; otherwise the request is dropped.
 */
package com.zeus.indulgence.impl.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.activity.ZeusDialogActivity;

/**
 * 显示防沉迷弹窗任务
 */
final class ShowIndulgenceDialogTask implements Runnable {

    final IndulgenceInfo info;

    ShowIndulgenceDialogTask(IndulgenceInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        Context context = ZeusSDK.getInstance().getContext();

        if (context != null) {
            // Dropped rather than queued: a request made while a dialog is open is lost.
            if (!IndulgenceManager.dialogShowing) {
                Intent intent = new Intent();
                intent.setClass(context, ZeusDialogActivity.class);
                intent.putExtra("DIALOG_TYPE", 103);
                intent.putExtra("INDULGENCE_INFO", this.info);

                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            }
        }
    }

}
