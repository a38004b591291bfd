/*
 * Adapts the network callback of a sensitive-words check to the game's
 * OnSensitiveWordsCheckListener. Each result is logged under ZeusPlatformImpl's tag on the calling
 * thread, then reposted to the main thread. ZeusPlatformImpl.sensitiveWordsCheck builds one for
 * each request.
 */
package com.zeus.core.impl;

import com.zeus.core.api.base.OnSensitiveWordsCheckListener;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.log.api.LogUtils;

/**
 * Hands the sensitive-words result (the text to use, or the failure) to the game's listener on
 * the main thread.
 */
final class SensitiveWordsCheckCallback implements RequestCallback {
    final OnSensitiveWordsCheckListener listener;

    SensitiveWordsCheckCallback(OnSensitiveWordsCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(final String text) {
        // The result is logged even when there is no listener. The null check comes before
        // posting, so a null listener causes no main-thread post.
        LogUtils.d(ZeusPlatformImpl.TAG, "[sensitive words check success] " + text);
        if (listener != null) {
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(text);
                }
            });
        }
    }

    @Override
    public void onFailed(final int code, final String msg) {
        // Failures are logged as warnings with both the code and the message, whether or not a
        // listener exists.
        LogUtils.w(ZeusPlatformImpl.TAG, "[sensitive words check failed] code=" + code + ",msg=" + msg);
        if (listener != null) {
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(code, msg);
                }
            });
        }
    }
}
