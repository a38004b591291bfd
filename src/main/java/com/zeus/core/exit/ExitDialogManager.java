/*
 * Shows a single reusable exit dialog for an activity held by weak reference. show picks the
 * activity, builds the dialog through createDialog when there is none or its type changed, and
 * shows it only when it is not already visible.
 */
package com.zeus.core.exit;

import android.app.Activity;
import android.app.Dialog;

import java.lang.ref.WeakReference;

/**
 * 退出对话框管理类
 */

public class ExitDialogManager {

    /**
     * 上下文
     */
    private WeakReference<Activity> activityRef;
    /**
     * 对话框弹出类型
     */
    private int dialogType = 0;
    /**
     * 对话框
     */
    private Dialog dialog;

    /**
     * 构造器
     *
     * @param activity Activity
     */
    public ExitDialogManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 获取对话框暂时类型值
     *
     * @return 对话框类型
     */
    private int getDialogType() {
        // Returns 0 on every call, so show builds the default ExitDialog.
        return 0;
    }

    /**
     * 创建对话框
     *
     * @param ctx  Activity
     * @param type 类型
     */
    private void createDialog(Activity ctx, int type) {
        // A null or finishing activity leaves dialog unset, and show then displays nothing.
        if (ctx == null || ctx.isFinishing()) {
            return;
        }
        dialogType = type;
        switch (type) {
            case 0: // 显示默认
            default:
                dialog = new ExitDialog(ctx);
                break;
            case 1: // 不创建对话框
                return;
        }

    }

    /**
     * 显示退出对话框
     *
     * @param activity Activity
     */
    public void show(Activity activity) {
        if (activityRef != null && activityRef.get() != null) {
            // The constructor's activity wins while it is still alive; the argument is used only
            // after that one has been collected.
            activity = activityRef.get();
        }
        if (dialog != null) {
            int type = getDialogType();
            if (dialogType != type) {
                dialog.cancel();
                dialog = null;
                createDialog(activity, type);
            }
        } else {
            createDialog(activity, getDialogType());
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


}
