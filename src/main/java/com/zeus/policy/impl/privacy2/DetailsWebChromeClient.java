package com.zeus.policy.impl.privacy2;

import android.webkit.WebChromeClient;

/**
 * The details dialog's WebView chrome client (the WebView's defaults).
 */
class DetailsWebChromeClient extends WebChromeClient {
    final PrivacyPolicyDetailsDialog dialog;

    DetailsWebChromeClient(PrivacyPolicyDetailsDialog dialog) {
        this.dialog = dialog;
    }
}
