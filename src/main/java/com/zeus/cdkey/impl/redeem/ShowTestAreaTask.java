/*
 * Runnable that shows a long toast on the SDK's context with a fixed label followed by testArea; a
 * null testArea is printed as "null".
 */
package com.zeus.cdkey.impl.redeem;

import android.widget.Toast;

import com.zeus.core.impl.ZeusSDK;

final class ShowTestAreaTask implements Runnable {
    final String testArea;

    ShowTestAreaTask(String testArea) {
        this.testArea = testArea;
    }

    @Override
    public void run() {
        Toast.makeText(ZeusSDK.getInstance().getContext(), "测试地区：" + testArea, Toast.LENGTH_LONG).show();
    }
}
