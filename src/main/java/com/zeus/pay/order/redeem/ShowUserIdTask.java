/*
 * Shows the current user id in a long toast, but only when debug mode is enabled; otherwise
 * nothing is shown.
 */
package com.zeus.pay.order.redeem;

import android.widget.Toast;

import com.zeus.core.ZeusSDK;
import com.zeus.core.service.debug.DebugMode;

final class ShowUserIdTask implements Runnable {

    @Override
    public void run() {
        long userId = ZeusSDK.getInstance().getUserId();
        if (DebugMode.isEnabled()) {
            Toast.makeText(ZeusSDK.getInstance().getContext(), String.valueOf(userId), Toast.LENGTH_LONG).show();
        }
    }
}
