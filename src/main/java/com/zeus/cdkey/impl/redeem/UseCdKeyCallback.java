/*
 * Wraps a RequestCallback so that both outcomes of a redeem request are reposted through
 * ZeusSDK.runOnMainThread before the wrapped callback hears them. Arguments are captured as finals
 * so the posted Runnables can carry them.
 */
package com.zeus.cdkey.impl.redeem;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.RequestCallback;

/**
 * Hands the server's answer to a redeem request to the caller on the main thread.
 */
final class UseCdKeyCallback implements RequestCallback {
    final RequestCallback callback;

    UseCdKeyCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final String productId) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the posted Runnable, so a null callback still costs
                // one main-thread post and then does nothing.
                if (callback != null) {
                    callback.onSuccess(productId);
                }
            }
        });
    }

    @Override
    public void onFailed(final int code, final String msg) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }
}
