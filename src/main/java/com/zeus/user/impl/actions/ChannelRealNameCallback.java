/*
 * Receives the channel's real-name result for a RealNameTask, records it in RealNameManager and
 * analytics, then posts a toast-and-notify task through ZeusSDK's runOnMainThread.
 */
package com.zeus.user.impl.actions;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.realname.impl.certification.RealNameManager;
import com.zeus.user.impl.ifc.OnChannelRealNameCertificationListener;

class ChannelRealNameCallback implements OnChannelRealNameCertificationListener {

    final RealNameTask outer;

    ChannelRealNameCallback(RealNameTask outer) {
        this.outer = outer;
    }

    @Override
    public void onCertificationFailed() {
        AnalyticsManager.getInstance().trackCustomEvent("real_name_certification_failed");
        ZeusSDK.getInstance().runOnMainThread(new RealNameFailTask(this));
    }

    @Override
    public void onCertificationSuccess(int playerAge) {
        // The flag and age are saved before the listener is notified, so a later RealNameTask
        // answers from RealNameManager without asking the channel again.
        RealNameManager.saveRealNameCertified(true);
        RealNameManager.setPlayerAge(playerAge);
        AnalyticsManager.getInstance().trackCustomEvent("real_name_certification_success");
        ZeusSDK.getInstance()
                .runOnMainThread(new RealNameSuccessTask(this, playerAge));
    }

}
