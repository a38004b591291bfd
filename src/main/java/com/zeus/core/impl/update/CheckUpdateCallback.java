/*
 * Receives the outcome of the version check for the given activity. Success data is parsed into an
 * UpdateResult and passed, with that activity, to UpdateManager.validateUpdate. A failure is only
 * logged.
 */
package com.zeus.core.impl.update;

import android.app.Activity;

import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * Turns the version-check data into an UpdateResult and has it validated.
 */
final class CheckUpdateCallback implements RequestCallback {
    final Activity activity;

    CheckUpdateCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        LogUtils.d(UpdateManager.TAG, "[check update result] " + data);
        try {
            // Parse errors and any exception thrown inside validateUpdate are both caught and
            // logged here.
            UpdateManager.validateUpdate(activity, UpdateResult.parse(data));
        } catch (Exception e) {
            LogUtils.e(UpdateManager.TAG, "[check update parse exception] ", e);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(UpdateManager.TAG, "[check update failed] code=" + code + ",msg=" + msg);
    }
}
