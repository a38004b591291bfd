package com.zeus.core.impl.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain modal progress dialog with a message, shown while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setIndeterminate(true);
    }
}
