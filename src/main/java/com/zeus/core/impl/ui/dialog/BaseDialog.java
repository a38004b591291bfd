package com.zeus.core.impl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The SDK's dialogs: no title, a transparent window background (the layouts draw their own), and
 * an orientation flag the subclasses size themselves by.
 */
public abstract class BaseDialog extends Dialog {
    protected static final String TAG = BaseDialog.class.getName();
    public Context mContext;
    protected boolean mLandscape;

    public BaseDialog(Context context, boolean landscape) {
        super(context);
        mContext = context;
        mLandscape = landscape;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
