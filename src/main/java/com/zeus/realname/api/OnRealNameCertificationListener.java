package com.zeus.realname.api;

/**
 * Result of a real-name certification: the player's age on success, a code on failure
 * (-1 failed or cancelled, -2 the channel offers no certification).
 */
public interface OnRealNameCertificationListener {
    void onCertificationSuccess(int age);

    void onCertificationFailed(int code);
}
