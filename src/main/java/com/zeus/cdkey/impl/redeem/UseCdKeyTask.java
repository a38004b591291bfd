/*
 * Builds and shows the redeem dialog on the given activity, finding its layout and views by
 * resource name at run time. CdKeyManager.inProgress is raised when the dialog is built and
 * lowered by its dismiss listener, so it covers the dialog's whole life. Each tap on redeem sends
 * the trimmed input through CdKeyManager.useCdKey, and the answer is shown in a toast and passed
 * to the listener.
 */
package com.zeus.cdkey.impl.redeem;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zeus.cdkey.api.OnUseCdKeyListener;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.ui.dialog.BaseDialog;

/**
 * Shows the redeem dialog: a key field, redeem and close. A redeemed key closes the dialog and
 * gives the game its product; a refused one is shown and the dialog stays.
 */
final class UseCdKeyTask implements Runnable {
    final Activity activity;
    final OnUseCdKeyListener listener;

    UseCdKeyTask(Activity activity, OnUseCdKeyListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Raised here and lowered only in the dismiss listener below.
        CdKeyManager.inProgress = true;
        final BaseDialog dialog = new BaseDialog(activity, false) {
        };
        View root = LayoutInflater.from(activity).inflate(id("zeus_dialog_cdkey", "layout"), null, false);
        dialog.setContentView(root);
        // Back and outside taps do not close the dialog; only the close button or a successful
        // redeem dismisses it.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                CdKeyManager.inProgress = false;
            }
        });
        final EditText input = (EditText) root.findViewById(id("zeus_dialog_cdkey_input", "id"));
        root.findViewById(id("zeus_dialog_cdkey_enter", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed before sending, so "  AB12  " goes out as "AB12". Each tap
                // sends a new request.
                CdKeyManager.useCdKey(input.getText().toString().trim(), "", new RequestCallback() {
                    @Override
                    public void onSuccess(String productId) {
                        Toast.makeText(activity, "兑换成功", Toast.LENGTH_LONG).show();
                        // Dismissing fires the dismiss listener, which clears inProgress before
                        // the game hears of the product.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onSuccess(productId);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // The toast shows only the numeric code, and the message goes to the
                        // listener. The dialog stays open so another key can be tried.
                        Toast.makeText(activity, "兑换失败:" + code, Toast.LENGTH_LONG).show();
                        if (listener != null) {
                            listener.onFailed(code, msg);
                        }
                    }
                });
            }
        });
        root.findViewById(id("zeus_dialog_cdkey_close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * getIdentifier looks the resource up by name and type in the activity's package and returns 0
     * when none exists.
     */
    private int id(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
