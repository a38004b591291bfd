/*
 * After each edit of the watched field, the dialog's tipsView is hidden and its enterButton
 * enabled; either view is skipped while it is still null. The before and during callbacks do
 * nothing.
 */
package com.zeus.realname.impl.certification;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * A changed entry hides the refusal tips and lets the player submit again.
 */
class NameTextWatcher implements TextWatcher {
    final RealNameDialog dialog;

    NameTextWatcher(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (dialog.tipsView != null) {
            dialog.tipsView.setVisibility(View.GONE);
        }
        if (dialog.enterButton != null) {
            dialog.enterButton.setEnabled(true);
        }
    }
}
