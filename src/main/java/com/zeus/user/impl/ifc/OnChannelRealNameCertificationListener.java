package com.zeus.user.impl.ifc;

/**
 * The channel SDK's real-name certification result.
 */
public interface OnChannelRealNameCertificationListener {
    void onCertificationSuccess(int playerAge);

    void onCertificationFailed();
}
