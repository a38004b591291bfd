/*
 * Click handler that only dismisses the exit dialog it was built with, leaving the game running.
 */
package com.zeus.core.exit;

import android.view.View;

/**
 *
 * Description: 取消退出游戏点击事件监听器
 */

class CancelExitListener implements View.OnClickListener {

    /**
     * 退出对话框
     */
    final ExitDialog dialog;

    /**
     * 构造器
     *
     * @param dialog 退出对话框
     */
    CancelExitListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
