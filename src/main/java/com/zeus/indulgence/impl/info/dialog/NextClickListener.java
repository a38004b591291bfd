package com.zeus.indulgence.impl.info.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * The main button: "to real name" starts the certification, any other text (exit game, or the
 * layout's own) ends the dialog as cancelled.
 */
class NextClickListener implements View.OnClickListener {
    final IndulgenceDialog dialog;
    final TextView nextView;
    final String realNameText;

    NextClickListener(IndulgenceDialog dialog, TextView nextView, String realNameText) {
        this.dialog = dialog;
        this.nextView = nextView;
        this.realNameText = realNameText;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            if (realNameText.contentEquals(nextView.getText())) {
                dialog.listener.onNextClick();
            } else {
                dialog.listener.cancel();
            }
        }
    }
}
