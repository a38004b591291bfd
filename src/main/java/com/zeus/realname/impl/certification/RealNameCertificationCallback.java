/*
 * Handles the server reply to a name and ID-card verification. On success it caches the ai code
 * and the returned pi, marks the player certified, stores the age derived from the ID card, and
 * hands that age to the caller. On failure it tracks the event, logs it and forwards the error.
 */
package com.zeus.realname.impl.certification;

import com.zeus.analytics.impl.dispatch.AnalyticsManager;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

final class RealNameCertificationCallback implements RequestCallback {

    final String idCard;

    final Callback callback;

    RealNameCertificationCallback(String idCard, Callback callback) {
        this.idCard = idCard;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        LogUtils.d(RealNameManager.TAG, "[realNameCertification request onSuccess] data=" + data);
        // aiCode is the static field that requestRealNameCertification sets just before sending,
        // so a later call made before this reply arrives would overwrite it.
        ZeusCache.getInstance().saveString("real_name_certification_ai", RealNameManager.aiCode);
        ZeusCache.getInstance().saveString("real_name_certification_pi", data);
        RealNameManager.saveRealNameCertified(true);
        int age = IdCardParser.getAgeFromIdCard(idCard);
        RealNameManager.setPlayerAge(age);
        AnalyticsManager.getInstance().trackCustomEvent("real_name_certification_request_success");
        if (callback != null) {
            callback.onSuccess(age);
        }
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
        AnalyticsManager.getInstance().trackCustomEvent("real_name_certification_request_failed");
        LogUtils.e(RealNameManager.TAG, "[realNameCertification request onFailed] code=" + errCode + ",msg=" + errMsg);
        if (callback != null) {
            // Code 35007 reaches the caller as -1, and every other code passes through unchanged.
            callback.onFailed(errCode == 35007 ? -1 : errCode, errMsg);
        }
    }
}
