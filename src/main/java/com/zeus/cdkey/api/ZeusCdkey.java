/*
 * Redeems CD keys through CdKeyManager and passes each outcome to the game's OnUseCdKeyListener.
 * The key can come from the game as a string or be typed into the redeem dialog. The single
 * instance holds no state, and every call goes straight to CdKeyManager's static methods.
 */
package com.zeus.cdkey.api;

import android.app.Activity;

import com.zeus.cdkey.impl.redeem.CdKeyManager;
import com.zeus.core.impl.base.net.RequestCallback;

/**
 * CD-key facade: redeem a key, or open the redeem dialog.
 */
public class ZeusCdkey {
    private static final ZeusCdkey INSTANCE = new ZeusCdkey();

    private ZeusCdkey() {
    }

    public static ZeusCdkey getInstance() {
        return INSTANCE;
    }

    public void useCdKey(String fullKey, final OnUseCdKeyListener listener) {
        // The server answer is adapted from RequestCallback to the listener, and a null listener
        // drops it. The second argument is always empty on this path.
        CdKeyManager.useCdKey(fullKey, "", new RequestCallback() {
            @Override
            public void onSuccess(String productId) {
                if (listener != null) {
                    listener.onSuccess(productId);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }

    public void useCdKey(String giftNo, String cdkeyNo, OnUseCdKeyListener listener) {
        // Nulls count as empty before the two parts are joined: giftNo "AB" and cdkeyNo "123" send
        // "AB123", and both null send "".
        useCdKey((giftNo == null ? "" : giftNo) + (cdkeyNo == null ? "" : cdkeyNo), listener);
    }

    public void showCdKeyCenter(Activity mainActivity, OnUseCdKeyListener listener) {
        CdKeyManager.showUseCdKeyDialog(mainActivity, listener);
    }
}
