/*
 * Runnable posted with a delay by PrivacyPolicy.checkPrivacyPolicy; when run, it starts
 * ZeusDialogActivity from the given activity with DIALOG_TYPE 102 in a new task, the same intent
 * PrivacyPolicyEndTask builds.
 */
package com.zeus.policy.impl.privacy;

import android.app.Activity;
import android.content.Intent;

import com.zeus.core.impl.base.activity.ZeusDialogActivity;

final class PrivacyDialogTask implements Runnable {
    final Activity activity;

    PrivacyDialogTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(activity, ZeusDialogActivity.class);
        intent.putExtra("DIALOG_TYPE", 102);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
