/*
 * Handles the real-name dialog's outcome for RealNameManager. Both paths clear dialogShowing, run
 * the end callback, then notify each listener in pendingListeners and empty the list. Success also
 * stores the certified flag, the name, the ID card and the age before those notifications.
 */
package com.zeus.realname.impl.certification;

import com.zeus.log.api.LogUtils;
import com.zeus.realname.api.OnRealNameCertificationListener;

/**
 * 实名认证对话框认证回调
 */
final class DialogCertificationListener implements RealNameDialog.CertificationListener {
    final RealNameManager.CertificationEndCallback endCallback;

    DialogCertificationListener(RealNameManager.CertificationEndCallback callback) {
        this.endCallback = callback;
    }

    /**
     * 实名验证成功
     *
     * @param name   姓名
     * @param idCard 身份证
     * @param age    年龄
     */
    @Override
    public void onVerified(String name, String idCard, int age) {
        LogUtils.d(RealNameManager.TAG, "[real name certification success] " + age);
        RealNameManager.dialogShowing = false;
        RealNameManager.saveRealNameCertified(true);
        // A negative age is not stored, but it is still passed to waiting listeners as the success
        // code.
        if (age >= 0) {
            RealNameManager.setPlayerAge(age);
        }
        RealNameManager.saveName(name);
        RealNameManager.saveIdCard(idCard);
        if (endCallback != null) {
            endCallback.onCertificationEnd();
        }
        //通知正在等待的回调
        if (RealNameManager.pendingListeners != null && RealNameManager.pendingListeners.size() > 0) {
            // Listeners receive the age as their result code; clearing the list afterward means
            // each one is notified once.
            for (OnRealNameCertificationListener listener : RealNameManager.pendingListeners) {
                listener.onCertificationSuccess(age);
            }
            RealNameManager.pendingListeners.clear();
        }
    }

    /**
     * 实名认证失败
     */
    @Override
    public void onCertificationFailed() {
        LogUtils.w(RealNameManager.TAG, "[real name certification failed] ");
        RealNameManager.dialogShowing = false;
        if (endCallback != null) {
            endCallback.onCertificationEnd();
        }
        //通知正在等待的回调
        if (RealNameManager.pendingListeners != null && RealNameManager.pendingListeners.size() > 0) {
            for (OnRealNameCertificationListener listener : RealNameManager.pendingListeners) {
                // Waiting listeners receive -1 as the failure code.
                listener.onCertificationFailed(-1);
            }
            RealNameManager.pendingListeners.clear();
        }
    }
}
