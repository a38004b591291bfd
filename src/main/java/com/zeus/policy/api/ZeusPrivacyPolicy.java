/*
 * Singleton facade that holds no state. The URL getters read ZeusSDK's settings. Showing pages,
 * the consent dialog, the custom-policy flag and the agreement state all go to PrivacyPolicy's
 * static methods.
 */
package com.zeus.policy.api;

import android.app.Activity;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.policy.impl.privacy.PrivacyPolicy;

/**
 * Privacy-policy facade: the consent dialog, the policy pages and their URLs (from the settings).
 */
public class ZeusPrivacyPolicy {
    private static final ZeusPrivacyPolicy INSTANCE = new ZeusPrivacyPolicy();

    private ZeusPrivacyPolicy() {
    }

    public static ZeusPrivacyPolicy getInstance() {
        return INSTANCE;
    }

    public String getPrivacyPolicyUrl() {
        return ZeusSDK.getInstance().getPrivacyPolicyUrl();
    }

    public String getChildPrivacyPolicyUrl() {
        return ZeusSDK.getInstance().getChildPrivacyPolicyUrl();
    }

    public String getUserProtocolUrl() {
        return ZeusSDK.getInstance().getUserProtocolUrl();
    }

    public String getChildUserProtocolUrl() {
        return ZeusSDK.getInstance().getChildUserProtocolUrl();
    }

    public void showPrivacyPolicyDetail(Activity activity) {
        // Shows the policy page only; the consent dialog with a listener is showPrivacyPolicy.
        PrivacyPolicy.showPrivacyPolicy(activity);
    }

    public void showChildPrivacyPolicyDetail(Activity activity) {
        PrivacyPolicy.showChildPrivacyPolicy(activity);
    }

    public void showUserProtocolDetail(Activity activity) {
        PrivacyPolicy.showUserProtocol(activity);
    }

    public void showChildUserProtocolDetail(Activity activity) {
        PrivacyPolicy.showChildUserProtocol(activity);
    }

    public void showPrivacyPolicy(Activity activity, OnPrivacyPolicyListener listener) {
        // Goes to checkPrivacyPolicy, so whether the dialog shows and when the listener is called
        // are decided there.
        PrivacyPolicy.checkPrivacyPolicy(activity, listener);
    }

    public void setIsCustomPolicy(boolean isCustomPolicy) {
        // The game's custom-policy flag is stored through setSpecialChannel.
        PrivacyPolicy.setSpecialChannel(isCustomPolicy);
    }

    public boolean isAgreePolicy() {
        // Reads PrivacyPolicy.isPrivacyAgreed; setAgreePolicy below writes through
        // setPrivacyAgreed.
        return PrivacyPolicy.isPrivacyAgreed();
    }

    public void setAgreePolicy(boolean agreePolicy) {
        PrivacyPolicy.setPrivacyAgreed(agreePolicy);
    }
}
