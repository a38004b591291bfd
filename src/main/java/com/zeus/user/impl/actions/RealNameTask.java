/*
 * Decides how a real-name certification request is answered: from the saved result, with a
 * failure, through RealNameManager's own flow, or through the channel. The checks run in a fixed
 * order and the first one that applies returns, so a saved certification short-circuits everything
 * after it.
 */
package com.zeus.user.impl.actions;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.realname.impl.certification.RealNameManager;

class RealNameTask implements Runnable {

    final UserManager manager;
    final OnRealNameCertificationListener listener;

    RealNameTask(UserManager manager, OnRealNameCertificationListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (RealNameManager.isRealNameCertified()) {
            int playerAge = RealNameManager.getPlayerAge2();
            if (listener != null) {
                listener.onCertificationSuccess(playerAge);
            }
            return;
        }

        // A null service reports -1; a service without realNameCertification reports -2, so
        // callers can tell the two failures apart.
        if (manager.service == null) {
            if (listener != null) {
                listener.onCertificationFailed(-1);
            }
            return;
        }

        if (!manager.isSupportMethod("realNameCertification")) {
            if (listener != null) {
                listener.onCertificationFailed(-2);
            }
            return;
        }

        // When selfRealNameCertification is also supported, RealNameManager runs the flow with the
        // caller's listener, and the channel method is never called.
        if (manager.isSupportMethod("selfRealNameCertification")) {
            RealNameManager.startCertification(listener, false);
            return;
        }

        AnalyticsManager.getInstance().trackCustomEvent("real_name_certification_show");
        manager.service.realNameCertification(new ChannelRealNameCallback(this));
    }

}
