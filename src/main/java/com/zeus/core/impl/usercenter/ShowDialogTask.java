/*
 * Runnable that builds and shows a user center dialog for the given activity; the launcher posts
 * it to the main thread, because Android dialogs must be shown there.
 */
package com.zeus.core.impl.usercenter;

import android.app.Activity;
import android.content.res.Configuration;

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
        // Opens in the layout matching the activity's current orientation.
        boolean landscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        UserCenterDialog dialog = new UserCenterDialog(activity, landscape);
        dialog.show();
    }
}
