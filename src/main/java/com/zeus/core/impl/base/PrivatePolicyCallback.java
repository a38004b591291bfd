package com.zeus.core.impl.base;

/**
 * Told when the player agrees to the privacy policy.
 */
public interface PrivatePolicyCallback {
    void onPrivacyPolicyAgree();
}
