/*
 * Handles the three outcomes of the anti-addiction dialog. Each one first clears
 * IndulgenceManager.dialogShowing and notifies the optional end callback. "Next" and "exit" both
 * start real-name certification, through the user manager and through RealNameManager
 * respectively. Both pass a RealNameCallback carrying the dialog's force-exit flag, which on
 * failure chooses between a failure dialog and online re-verification. Cancel exits the app after
 * 500 ms, but only when the dialog was marked force-exit.
 */
package com.zeus.indulgence.impl.control;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.indulgence.impl.info.dialog.IndulgenceDialog;
import com.zeus.realname.impl.certification.RealNameManager;
import com.zeus.user.impl.actions.UserManager;

/**
 * 防沉迷弹窗监听器
 */
final class IndulgenceDialogListener implements IndulgenceDialog.IndulgenceListener {

    final IndulgenceManager.IndulgenceEndListener callback;
    final IndulgenceInfo info;

    IndulgenceDialogListener(IndulgenceManager.IndulgenceEndListener callback, IndulgenceInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onNextClick() {
        // Must be cleared first: ShowIndulgenceDialogTask refuses to open any dialog while this
        // flag is true.
        IndulgenceManager.dialogShowing = false;
        if (callback != null) {
            callback.OnIndulgenceEnd();
        }
        UserManager.getInstance().realNameCertification(new IndulgenceManager.RealNameCallback(info != null && info.isForceExit()));
    }

    @Override
    public void onExitClick() {
        IndulgenceManager.dialogShowing = false;
        if (callback != null) {
            callback.OnIndulgenceEnd();
        }
        RealNameManager.startCertification(new IndulgenceManager.RealNameCallback(info != null && info.isForceExit()), true);
    }

    @Override
    public void cancel() {
        IndulgenceManager.dialogShowing = false;
        if (callback != null) {
            callback.OnIndulgenceEnd();
        }
        // A null info or a non-forced dialog simply closes, and the player keeps playing.
        if (info != null && info.isForceExit()) {
            // 延迟退出
            ZeusSDK.getInstance().runOnMainThread(new CancelExitTask(this), 500);
        }
    }
}
