/*
 * Starts ZeusDialogActivity with dialog type 104 from the SDK context, unless that context is
 * missing or the certification dialog is already marked as showing.
 */
package com.zeus.core.certification;

import android.content.Context;
import android.content.Intent;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.activity.ZeusDialogActivity;

final class ShowCertificationDialogTask implements Runnable {

    @Override
    public void run() {
        Context context = ZeusSDK.getInstance().getContext();
        if (context == null || RealNameCertification.dialogShowing) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ZeusDialogActivity.class);
        intent.putExtra("DIALOG_TYPE", 104);
        // The SDK context need not be an Activity, and starting an activity from a non-Activity
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
