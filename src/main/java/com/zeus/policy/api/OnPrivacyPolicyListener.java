package com.zeus.policy.api;

/**
 * The player's answer to the privacy-policy consent dialog.
 */
public interface OnPrivacyPolicyListener {
    void onAccept();

    void onRefuse();
}
