/*
 * Runnable that shows a long toast on the SDK's context saying that all switches have been opened.
 */
package com.zeus.cdkey.impl.redeem;

import android.widget.Toast;

import com.zeus.core.impl.ZeusSDK;

final class ShowOpenAllToastTask implements Runnable {
    ShowOpenAllToastTask() {
    }

    @Override
    public void run() {
        Toast.makeText(ZeusSDK.getInstance().getContext(), "已打开全部开关", Toast.LENGTH_LONG).show();
    }
}
