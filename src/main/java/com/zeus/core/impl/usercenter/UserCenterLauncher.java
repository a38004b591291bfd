/*
 * Public entry point that posts the user center dialog task to the main thread through the SDK,
 * and ignores a null activity.
 */
package com.zeus.core.impl.usercenter;

import android.app.Activity;

import com.zeus.core.impl.ZeusSDK;

/**
 * 用户中心启动器
 *
 */
public class UserCenterLauncher {

    /**
     * 显示用户中心对话框
     * @param activity 上下文
     */
    public static void showUserCenter(Activity activity) {
        if (activity != null) {
            ZeusSDK.getInstance().runOnMainThread(new ShowDialogTask(activity));
        }
    }
}
