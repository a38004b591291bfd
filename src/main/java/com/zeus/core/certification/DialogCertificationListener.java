/*
 * Turns the dialog's outcome into SDK state and notifications. It clears the showing flag, calls
 * the end listener, then notifies every listener queued by checkRealNameCertification and empties
 * the queue, so each queued listener hears one outcome. On success it also records the certified
 * state and, when the age is not negative, the player's age.
 */
package com.zeus.core.certification;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.user.api.OnRealNameCertificationListener;

import java.util.ArrayList;
import java.util.List;

final class DialogCertificationListener implements CertificationDialog.CertificationListener {
    final RealNameCertification.CertificationEndListener endListener;

    DialogCertificationListener(RealNameCertification.CertificationEndListener endListener) {
        this.endListener = endListener;
    }

    @Override
    public void onCertificationFailed() {
        LogUtils.w(RealNameCertification.TAG, "[real name certification failed] ");
        RealNameCertification.dialogShowing = false;
        RealNameCertification.CertificationEndListener listener = endListener;
        if (listener != null) {
            listener.onCertificationEnd();
        }
        if (RealNameCertification.realNameListeners != null
                && RealNameCertification.realNameListeners.size() > 0) {
            for (OnRealNameCertificationListener realNameCertificationListener : RealNameCertification.realNameListeners) {
                realNameCertificationListener.onCertificationFailed();
            }
            RealNameCertification.realNameListeners.clear();
        }
    }

    @Override
    public void onCertificationSuccess(int age) {
        LogUtils.d(RealNameCertification.TAG, "[real name certification success] " + age);
        RealNameCertification.dialogShowing = false;
        ZeusSDK.getInstance().setRealNameCertification(true);
        // A negative age leaves the previously stored player age unchanged.
        if (age >= 0) {
            ZeusSDK.getInstance().setPlayerAge(age);
        }
        // The end listener runs before any queued listener is told.
        RealNameCertification.CertificationEndListener listener = endListener;
        if (listener != null) {
            listener.onCertificationEnd();
        }
        if (RealNameCertification.realNameListeners != null
                && RealNameCertification.realNameListeners.size() > 0) {
            // The queue is copied and cleared before the callbacks run, so a callback that changes
            // realNameListeners cannot cause a ConcurrentModificationException in this loop.
            List<OnRealNameCertificationListener> pending =
                    new ArrayList<OnRealNameCertificationListener>(RealNameCertification.realNameListeners);
            RealNameCertification.realNameListeners.clear();
            for (OnRealNameCertificationListener realNameCertificationListener : pending) {
                realNameCertificationListener.onCertificationSuccess(age);
            }
        }
    }
}
