/*
 * Shows a long toast with the new test area after the caller has already stored it through
 * TestAreaConfig.
 */
package com.zeus.pay.order.redeem;

import android.widget.Toast;

import com.zeus.core.ZeusSDK;

final class ShowAreaChangedTask implements Runnable {

    final String newValue;

    ShowAreaChangedTask(String newValue) {
        this.newValue = newValue;
    }

    @Override
    public void run() {
        Toast.makeText(ZeusSDK.getInstance().getContext(), "修改成功：" + this.newValue, Toast.LENGTH_LONG).show();
    }
}
