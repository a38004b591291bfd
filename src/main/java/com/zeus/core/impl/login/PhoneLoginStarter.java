/*
 * Opens the phone login activity when run; LoginManager posts it to the main thread.
 */
package com.zeus.core.impl.login;

import android.content.Context;
import android.content.Intent;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.activity.ZeusPhoneLoginActivity;

final class PhoneLoginStarter implements Runnable {

    @Override
    public void run() {
        Context context = ZeusSDK.getInstance().getContext();
        // Without a context, nothing is started.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ZeusPhoneLoginActivity.class);
            // The SDK context need not be an activity, and Android requires FLAG_ACTIVITY_NEW_TASK
            // to start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
