/*
 * Receives the SMS code request result and moves the handling to the main thread by running
 * SendCodeSuccessTask or SendCodeFailedTask with this callback; the response data and error
 * details are not passed on.
 */
package com.zeus.user.impl.actions.phone;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;

/**
 * send code callback
 *
 */
class SendCodeCallback implements Callback<String> {

    final GetCodeClickListener owner;

    SendCodeCallback(GetCodeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String data) {
        ZeusSDK.getInstance().runOnMainThread(new SendCodeSuccessTask(this));
    }

    @Override
    public void onFailed(int code, String msg) {
        ZeusSDK.getInstance().runOnMainThread(new SendCodeFailedTask(this));
    }
}
