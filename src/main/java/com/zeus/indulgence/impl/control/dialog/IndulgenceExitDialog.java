/*
 * A dialog that cannot be cancelled, with one confirm button; its layout and button are looked up
 * by resource name at runtime. A click dismisses the dialog and then calls the ExitListener. With
 * a null listener the click only closes the dialog.
 */
package com.zeus.indulgence.impl.control.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zeus.core.impl.ui.dialog.BaseDialog;

/**
 * Shown when a forced real-name certification failed: the game can only be left.
 */
public class IndulgenceExitDialog extends BaseDialog {

    private final ExitListener listener;

    public IndulgenceExitDialog(Activity activity, ExitListener listener) {
        super(activity, false);
        this.listener = listener;
        // Back presses and outside touches cannot close it, so the confirm button is the only way
        // out.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name, not through R, so it must exist in the app's package. A
        // missing name gives id 0, and inflation then fails.
        View layout = LayoutInflater.from(mContext).inflate(mContext.getResources()
                .getIdentifier("zeus_dialog_indulgence_exit", "layout", mContext.getPackageName()), null, false);
        setContentView(layout);
        // If the button id is not found, findViewById returns null and setting the listener
        // throws.
        layout.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_indulgence_exit_confirm", "id", mContext.getPackageName()))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is already dismissed when exit() runs.
                        dismiss();
                        if (listener != null) {
                            listener.exit();
                        }
                    }
                });
    }

    public interface ExitListener {
        void exit();
    }
}
