/*
 * Handles the result of real-name certification. A failure is only logged. A success marks the SDK
 * as certified and stores the age when it is not negative.
 */
package com.zeus.core.indulgence;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.user.api.OnRealNameCertificationListener;

class RealNameCertificationCallback implements OnRealNameCertificationListener {

    final IndulgenceDialogListener owner;

    RealNameCertificationCallback(IndulgenceDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCertificationFailed() {
        LogUtils.d(IndulgenceManager.TAG, "[onCertificationFailed] ");
    }

    @Override
    public void onCertificationSuccess(int age) {
        LogUtils.d(IndulgenceManager.TAG, "[onCertificationSuccess] " + age);
        ZeusSDK.getInstance().setRealNameCertification(true);
        // A negative age leaves the SDK's stored age as it was, while the certified flag is still
        // set.
        if (age >= 0) {
            ZeusSDK.getInstance().setPlayerAge(age);
        }
    }


}
