/*
 * Click handler that closes the exit dialog, then finishes the SDK's activity, runs AresSDK
 * teardown and ends the process.
 */
package com.zeus.core.exit;

import android.view.View;

import com.zeus.sdk.AresSDK;

/**
 *
 * Description: 确认退出游戏点击事件监听器
 */

class ConfirmExitListener implements View.OnClickListener {

    /**
     * 退出对话框
     */
    final ExitDialog dialog;

    /**
     * 构造器
     *
     * @param dialog 退出对话框
     */
    ConfirmExitListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AresSDK.getInstance().getContext().finish();
        AresSDK.getInstance().onDestroy();
        // Kept last because no code runs after System.exit.
        System.exit(0);
    }
}
