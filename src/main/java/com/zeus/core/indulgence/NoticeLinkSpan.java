/*
 * Clickable span over the notice title that opens the dialog's notice URL with an ACTION_VIEW
 * intent.
 */
package com.zeus.core.indulgence;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

class NoticeLinkSpan extends ClickableSpan {

    final IndulgenceDialog dialog;

    NoticeLinkSpan(IndulgenceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        if (dialog.info != null) {
            String url = dialog.info.getNoticeUrl();
            // A null info or an empty URL makes the click do nothing.
            if (!TextUtils.isEmpty(url)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // NEW_TASK lets the widget's context start the activity even when that context
                    // is not an Activity. If no app handles the URL, the exception is caught and
                    // printed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    widget.getContext().startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
