/*
 * Each click dismisses the PrivacyPolicyDetailsDialog handed to the constructor; the clicked view
 * itself is ignored.
 */
package com.zeus.policy.impl.privacy2;

import android.view.View;

/**
 * Closes the details dialog.
 */
class DetailsCloseListener implements View.OnClickListener {
    final PrivacyPolicyDetailsDialog dialog;

    DetailsCloseListener(PrivacyPolicyDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
