/*
 * Starts ZeusDialogActivity with dialog type 104 from the SDK context. Nothing starts if there is
 * no context or RealNameManager already marks a dialog as showing.
 */
package com.zeus.realname.impl.certification;

import android.content.Context;
import android.content.Intent;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.activity.ZeusDialogActivity;

final class DialogLauncher implements Runnable
{
    @Override
    public void run() {
        Context context = ZeusSDK.getInstance().getContext();
        if (context != null && !RealNameManager.dialogShowing) {
            Intent intent = new Intent();
            intent.setClass(context, ZeusDialogActivity.class);
            intent.putExtra("DIALOG_TYPE", 104);
            // NEW_TASK is needed because the SDK context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
