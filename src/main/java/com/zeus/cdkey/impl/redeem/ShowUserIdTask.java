/*
 * On the main thread, shows the current user id as a long toast, but only when LoginManager
 * reports a logged-in user.
 */
package com.zeus.cdkey.impl.redeem;

import android.widget.Toast;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.login.LoginManager;

final class ShowUserIdTask implements Runnable {
    ShowUserIdTask() {
    }

    @Override
    public void run() {
        long userId = ZeusSDK.getInstance().getUserId();
        if (LoginManager.isLoggedIn()) {
            Toast.makeText(ZeusSDK.getInstance().getContext(), String.valueOf(userId), Toast.LENGTH_LONG).show();
        }
    }
}
