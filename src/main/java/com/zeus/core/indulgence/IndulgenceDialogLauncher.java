/*
 * Starts ZeusDialogActivity in a new task, with dialog type 103 and the IndulgenceInfo as a
 * Parcelable extra. It does nothing if IndulgenceManager reports an indulgence dialog already
 * showing or if no context is available.
 */
package com.zeus.core.indulgence;

import android.content.Context;
import android.content.Intent;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.activity.ZeusDialogActivity;

final class IndulgenceDialogLauncher implements Runnable {

    final IndulgenceInfo info;

    IndulgenceDialogLauncher(IndulgenceInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        Context context = ZeusSDK.getInstance().getContext();
        if (context != null) {
            if (!IndulgenceManager.indulgenceShowing) {
                Intent intent = new Intent();
                intent.setClass(context, ZeusDialogActivity.class);
                intent.putExtra("DIALOG_TYPE", 103);
                intent.putExtra("INDULGENCE_INFO", info);
                // NEW_TASK is needed when starting an activity from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
