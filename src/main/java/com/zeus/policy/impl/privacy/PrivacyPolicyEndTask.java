/*
 * Runnable posted by showPrivacyPolicyDelayed that decides, after the delay, whether startup may
 * go on. On a special channel it only calls the callback, if one was given. Otherwise it ends at
 * once when there is no activity, consent is given or the dialog may not be shown. If none of
 * these hold, it stores the callback in PrivacyPolicy.endCallback for PrivacyPolicyDialogCallback
 * to fire on agree. It then launches the dialog activity unless one is already showing.
 */
package com.zeus.policy.impl.privacy;

import android.app.Activity;
import android.content.Intent;

import com.zeus.core.impl.base.activity.ZeusDialogActivity;

final class PrivacyPolicyEndTask implements Runnable {
    final PrivacyPolicy.PrivacyPolicyEndCallback callback;
    final Activity activity;

    PrivacyPolicyEndTask(PrivacyPolicy.PrivacyPolicyEndCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PrivacyPolicy.isSpecialChannel()) {
            if (callback == null) {
                return;
            }
        } else {
            //不能显示弹框时直接回调结束
            if (activity == null || PrivacyPolicy.isPrivacyAgreed() || !PrivacyPolicy.canShowPrivacyPolicy()) {
                //没有注册回调，直接返回
                if (callback == null) {
                    return;
                }
                callback.OnPrivacyPolicyEnd();
                return;
            }
            //如果有注册回调，记录回调
            if (callback != null) {
                PrivacyPolicy.endCallback = callback;
            }
            //如果已经显示那么不再显示
            if (PrivacyPolicy.dialogShowing) {
                return;
            }
            //显示隐私政策界面
            Intent intent = new Intent();
            intent.setClass(activity, ZeusDialogActivity.class);
            intent.putExtra("DIALOG_TYPE", 102);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        }
        callback.OnPrivacyPolicyEnd();
    }
}
