/*
 * Builds the exit confirmation dialog from resources looked up by name at runtime and wires its
 * two buttons to the confirm and cancel listeners.
 */
package com.zeus.core.exit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 *
 * Description: Ares SDK 标准退出弹框
 */

public class ExitDialog extends Dialog {

    /**
     * 初始化dialog view
     */
    public ExitDialog(Context context) {
        // getIdentifier returns 0 when the style is absent, and a theme of 0 makes Dialog use its
        // default theme.
        this(context, context.getResources().getIdentifier(
                "ares_exit_dialog_style", "style", context.getPackageName()));
    }

    /**
     * 初始化dialog view
     */
    public ExitDialog(Context context, int theme) {
        super(context, theme);
        setContentView(context
                .getResources()
                .getIdentifier("ares_exit_default", "layout",
                        context.getPackageName()));
        setCancelable(true);
        setTitle(null);
        setCanceledOnTouchOutside(true);

        // Must follow setContentView, because findViewById searches the content view just set.
        bindButtons(context);
    }

    /**
     * 绑定按钮事件
     *
     * @param context Context
     */
    private void bindButtons(Context context) {
        View yesBtn = findViewById(context.getResources().getIdentifier(
                "ares_btn_exit_yes", "id", context.getPackageName()));
        View noBtn = findViewById(context.getResources().getIdentifier(
                "ares_btn_exit_no", "id", context.getPackageName()));
        // Yes exits the app through ConfirmExitListener; no only dismisses the dialog.
        yesBtn.setOnClickListener(new ConfirmExitListener(this));
        noBtn.setOnClickListener(new CancelExitListener(this));
    }
}
