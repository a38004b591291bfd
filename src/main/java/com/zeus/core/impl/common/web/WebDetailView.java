/*
 * Shows a two-button prompt whose layout and view ids are looked up by resource name at run time
 * instead of through generated constants. Either button first dismisses the prompt and then calls
 * the listener, if one was set: the confirm button calls onConfirm and the cancel button calls
 * onCancel. The dialog is made not cancelable, so back presses and outside touches do nothing and
 * the two buttons are the only way out.
 */
package com.zeus.core.impl.common.web;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zeus.core.impl.exitdialog.ExitGameDialog;
import com.zeus.core.impl.ui.dialog.BaseDialog;

/**
 * The privacy dialog's refuse prompt: refusing exits the game (listener onConfirm), going back
 * returns to the privacy dialog (listener onCancel).
 */
public class WebDetailView extends BaseDialog {
    private ExitGameDialog.ExitGameDialogListener listener;

    public WebDetailView(Context context) {
        super(context, false);
        // Without this, a back press would close the prompt without calling either listener
        // method, and the user would be left with neither the game exit nor the privacy dialog.
        setCancelable(false);
    }

    public void setListener(ExitGameDialog.ExitGameDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(mContext).inflate(id("zeus_dialog_privacy_exit", "layout"), null, false);
        setContentView(root);
        root.findViewById(id("zeus_dialog_privacy_exit_confirm", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means that whatever the listener opens next, or
                // the exit it starts, does not happen while this prompt is still showing.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        root.findViewById(id("zeus_dialog_privacy_exit_cancel", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * getIdentifier returns 0 when no resource has that name and type in the app package, so the
     * named layout and both view ids must exist in the app's resources.
     */
    private int id(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
