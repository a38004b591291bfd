/*
 * Exits the app when run. IndulgenceDialogListener.cancel schedules it 500 ms after a forced-exit
 * dialog is dismissed.
 */
package com.zeus.indulgence.impl.control;

import com.zeus.core.impl.utils.AppUtils;

/**
 * 延迟退出APP任务
 */
class CancelExitTask implements Runnable {

    final IndulgenceDialogListener owner;

    CancelExitTask(IndulgenceDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppUtils.exitApp();
    }

}
