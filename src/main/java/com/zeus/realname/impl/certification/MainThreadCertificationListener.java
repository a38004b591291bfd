/*
 * Wraps a certification listener so results are recorded before the caller hears them. Success
 * saves the certified flag and, if it is non-negative, the age. Both outcomes log an analytics
 * event, then post a runnable to the main thread that shows a toast and forwards the code.
 */
package com.zeus.realname.impl.certification;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.realname.api.OnRealNameCertificationListener;

final class MainThreadCertificationListener implements OnRealNameCertificationListener {
    final OnRealNameCertificationListener listener;

    MainThreadCertificationListener(OnRealNameCertificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCertificationSuccess(int resultCode) {
        RealNameManager.saveRealNameCertified(true);
        // The success code doubles as the player age; a negative value leaves the stored age
        // unchanged.
        if (resultCode >= 0) {
            RealNameManager.setPlayerAge(resultCode);
        }
        AnalyticsManager.getInstance().trackCustomEvent("real_name_certification_success");
        ZeusSDK.getInstance().runOnMainThread(new SuccessToastRunnable(this, resultCode));
    }

    @Override
    public void onCertificationFailed(int resultCode) {
        AnalyticsManager.getInstance().trackCustomEvent("real_name_certification_failed");
        ZeusSDK.getInstance().runOnMainThread(new FailureToastRunnable(this, resultCode));
    }
}
