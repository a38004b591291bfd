/*
 * Handles the exit dialog. It notifies the optional end callback first, then posts ExitAppTask
 * with a 500 ms delay, so the callback runs before the app goes away.
 */
package com.zeus.indulgence.impl.control;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.indulgence.impl.control.dialog.IndulgenceExitDialog;

/**
 * 防沉迷退出弹窗监听器
 */
final class IndulgenceExitListener implements IndulgenceExitDialog.ExitListener {

    final IndulgenceManager.IndulgenceEndListener callback;

    IndulgenceExitListener(IndulgenceManager.IndulgenceEndListener callback) {
        this.callback = callback;
    }

    @Override
    public void exit() {
        if (callback != null) {
            callback.OnIndulgenceEnd();
        }

        // 延迟退出
        ZeusSDK.getInstance().runOnMainThread(new ExitAppTask(this), 500);
    }

}
