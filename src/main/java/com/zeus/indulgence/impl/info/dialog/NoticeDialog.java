/*
 * Shows a notice in a dialog whose whole content is a WebView. The URL is set before the dialog is
 * shown, the view is created in onCreate, and the URL is loaded in onStart.
 */
package com.zeus.indulgence.impl.info.dialog;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.zeus.core.impl.ui.dialog.BaseDialog;

/**
 * Shows the anti-addiction notice page (its URL) in a web view; touching outside closes it.
 */
class NoticeDialog extends BaseDialog {

    private WebView webView;
    private String noticeUrl;

    NoticeDialog(Context context) {
        super(context, false);
        // A touch outside the page cancels the dialog.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Call this before show() so onStart can load the page. A later call only takes effect on the
     * next start.
     */
    void setNotice(String url) {
        this.noticeUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(mContext);
        setContentView(webView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no URL the web view stays blank.
        if (noticeUrl != null) {
            // onCreate always runs before onStart, so webView is set here. Showing the dialog
            // again reloads the page.
            webView.loadUrl(noticeUrl);
        }
    }
}
