/*
 * Records the outcome of a state report. Success stores the sent state in RealNameManager.online,
 * and failure resets it to false, so a following ONLINE report is retried.
 */
package com.zeus.realname.impl.certification;

import com.zeus.core.impl.base.net.RequestCallback;

final class ReportCallback implements RequestCallback {
    private final boolean online; // the state this report sent

    ReportCallback(boolean online) {
        this.online = online;
    }

    @Override
    public void onSuccess(String data) {
        RealNameManager.online = online;
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        RealNameManager.online = false;
    }
}
