/*
 * A horizontal progress dialog titled for the update download, with a maximum of 100, so progress
 * is set as a percentage. The constructor is package-private, so other code gets instances from
 * Builder.create. The builder's single option controls both back-key cancelling and cancelling by
 * touching outside.
 */
package com.zeus.core.impl.update;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The update download's progress, 0 to 100.
 */
public class DownloadProgressDialog extends ProgressDialog {

    DownloadProgressDialog(Activity activity) {
        super(activity);
        setTitle("正在下载更新");
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setMax(100);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * The dialog is cancelable unless setCancelable(false) is called before create.
         */
        private boolean cancelable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DownloadProgressDialog create() {
            DownloadProgressDialog dialog = new DownloadProgressDialog(activity);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
    }
}
