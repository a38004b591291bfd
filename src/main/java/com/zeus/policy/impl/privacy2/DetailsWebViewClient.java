package com.zeus.policy.impl.privacy2;

import android.webkit.WebViewClient;

/**
 * Keeps the policy pages (and their links) inside the details dialog's WebView.
 */
class DetailsWebViewClient extends WebViewClient {
    final PrivacyPolicyDetailsDialog dialog;

    DetailsWebViewClient(PrivacyPolicyDetailsDialog dialog) {
        this.dialog = dialog;
    }
}
