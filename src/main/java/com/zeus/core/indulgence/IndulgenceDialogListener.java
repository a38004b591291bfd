/*
 * Reacts to the dialog's buttons. Both actions clear IndulgenceManager.indulgenceShowing and
 * notify the optional end callback. Confirm then ends the process when the info asks to exit the
 * game, and certify starts real-name certification.
 */
package com.zeus.core.indulgence;

import com.zeus.user.ZeusUser;

final class IndulgenceDialogListener implements IndulgenceDialog.ActionListener {

    final IndulgenceManager.IndulgenceEndListener callback;

    final IndulgenceInfo info;

    IndulgenceDialogListener(IndulgenceManager.IndulgenceEndListener callback, IndulgenceInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onConfirm() {
        IndulgenceManager.indulgenceShowing = false;
        if (callback != null) {
            callback.OnIndulgenceEnd();
        }
        if (info != null) {
            if (info.isExitGame()) {
                // System.exit runs after the callback, so the callback is the last code to act
                // before the process ends.
                System.exit(0);
            }
        }
    }

    @Override
    public void onCertify() {
        IndulgenceManager.indulgenceShowing = false;
        if (callback != null) {
            callback.OnIndulgenceEnd();
        }
        ZeusUser.getInstance().realNameCertification(new RealNameCertificationCallback(this));
    }
}
