/*
 * Shows a long toast confirming that all switches were opened; it changes no state itself.
 */
package com.zeus.pay.order.redeem;

import android.widget.Toast;

import com.zeus.core.ZeusSDK;

final class OpenAllSwitchesTask implements Runnable {

    @Override
    public void run() {
        Toast.makeText(ZeusSDK.getInstance().getContext(), "打开所有开关", Toast.LENGTH_LONG).show();
    }
}
