/*
 * Success goes to the debug log and failure, with its code and message, to the warning log, both
 * under GiftBagManager.TAG; no listener or cache is touched.
 */
package com.zeus.user.impl.actions.gift;

import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * Result of confirming the gift bags the server handed out; only logged.
 */
final class GiftBagConfirmCallback implements RequestCallback {

    final GiftBagCallback callback;

    GiftBagConfirmCallback(GiftBagCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String message) {
        LogUtils.d(GiftBagManager.TAG, "[gift bag confirm success] " + message);
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(GiftBagManager.TAG, "[gift bag confirm failed] code=" + code + ",msg=" + msg);
    }
}
