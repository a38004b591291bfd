package com.zeus.core.impl.usercenter;

import android.app.Activity;

/**
 * 展示对话框任务
 *
 */
final class ShowDialogTask implements Runnable{

    final Activity activity;

    ShowDialogTask(Activity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Always opens in landscape layout, whatever the activity's orientation.
        UserCenterDialog dialog = new UserCenterDialog(activity, true);
        dialog.show();
    }
}
